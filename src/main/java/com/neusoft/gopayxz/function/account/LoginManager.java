/*
 * Runs an action only for a logged-in session. run checks LoginModel.hasLogin and executes the
 * action at once; otherwise it stores the action in one static slot and opens LoginActivity.
 * onLoginSuccess later takes that stored action and runs it. startUnionLogin empties the slot and
 * then opens the login page. Only one action waits at a time, and a newer run call replaces an
 * older one.
 */
package com.neusoft.gopayxz.function.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 登录守卫：已登录时立即执行动作，否则打开登录页，登录成功后再执行
 */
public class LoginManager {

    /**
     * 等待登录成功后执行的动作
     */
    private static LoginAgent pendingAgent;

    public static void run(Context context, LoginAgent agent) {
        if (LoginModel.hasLogin()) {
            agent.execute();
            return;
        }
        pendingAgent = agent;
        openLogin(context);
    }

    /**
     * 打开登录页，登录后不执行其他动作
     */
    public static void startUnionLogin(Context context) {
        pendingAgent = null;
        openLogin(context);
    }

    /**
     * 登录成功：执行等待中的动作
     */
    static void onLoginSuccess() {
        LoginAgent agent = pendingAgent;
        pendingAgent = null;
        if (agent != null) {
            agent.execute();
        }
    }

    private static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // 从找回密码返回时复用栈中已有的登录页
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
