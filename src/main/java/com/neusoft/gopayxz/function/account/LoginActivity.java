/*
 * Logs the user in with an ID number and password. The password is encrypted and posted through
 * AccountUnify.login on an adapter with a cookie store, so the session cookie the server sets is
 * kept for later requests. A loading dialog covers the call. On success the response is saved
 * through LoginModel, a login broadcast goes out, the screen closes and
 * LoginManager.onLoginSuccess runs; on failure only some errors are shown. The forgot-password
 * link opens FindPwdActivity.
 */
package com.neusoft.gopayxz.function.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.account.FindPwdActivity;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.data.LoginResponse;
import com.neusoft.gopayxz.function.actionbar.SiToolBar;

import java.util.List;

import retrofit.client.Header;

/**
 * 登录：账号为身份证号。登录成功后保存会话、广播登录、关闭本页并执行等待中的动作
 */
public class LoginActivity extends SiActivity {

    private EditText editTextIDCard;
    private EditText editTextPwd;
    private Button buttonLogin;
    private TextView textViewForgetPwd;
    private DrugLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextIDCard = (EditText) findViewById(R.id.editTextIDCard);
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        textViewForgetPwd = (TextView) findViewById(R.id.textViewForgetPwd);
        // The dialog is made once and reused for every attempt. It is shown before each request
        // and hidden in both callbacks.
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        SiToolBar.getTitleAndBackToolBar(toolbar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, getString(R.string.login_title));
    }

    @Override
    protected void initEvent() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        textViewForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
            }
        });
    }

    private void login() {
        // Upper-casing turns a typed lowercase x check character into X, so the same ID number
        // logs in however it was typed.
        String account = editTextIDCard.getText().toString().toUpperCase().trim();
        // The password is trimmed as well, so spaces typed at either end are not part of what gets
        // encrypted.
        String pwd = editTextPwd.getText().toString().trim();
        if (StrUtil.isEmpty(account)) {
            Toast.makeText(this, R.string.login_account_hint, Toast.LENGTH_LONG).show();
            return;
        }
        if (StrUtil.isEmpty(pwd)) {
            Toast.makeText(this, R.string.login_pwd_hint, Toast.LENGTH_LONG).show();
            return;
        }
        // With a PersistentCookieStore attached, the session cookie from a successful login lands
        // in shared preferences, where any later adapter given a store sends it back.
        AccountUnify accountUnify = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this), AccountUnify.class)
                .setCookie(new PersistentCookieStore(this)).create();
        // If create gives null, the method ends before the dialog is shown, so no dialog is left
        // open.
        if (accountUnify == null) {
            return;
        }
        loadingDialog.showLoading(null);
        // Only the encrypted Base64 form of the password leaves the device; the account goes into
        // the URL path.
        accountUnify.login(account, PasswordUtil.encryptByRSA(pwd), new NCallback<LoginResponse>(this, LoginResponse.class) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, LoginResponse response) {
                loadingDialog.hideLoading();
                // The login is saved before the broadcast goes out and before the screen closes.
                LoginModel.Instance(LoginActivity.this).saveLogin(response);
                sendBroadcast(new Intent("MAINACTIVITY_LOGIN_ACTION"));
                finish();
                LoginManager.onLoginSuccess();
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                loadingDialog.hideLoading();
                // Only error codes from -9 to 9 with a non-blank message are shown. For example,
                // errorCode 3 with a message shows a toast, while 404 or a null message shows
                // nothing.
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
