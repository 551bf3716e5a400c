/*
 * One action that LoginManager runs, either at once or after login.
 */
package com.neusoft.gopayxz.function.account;

/**
 * 需要登录后才能执行的动作，交给 LoginManager.run
 */
public interface LoginAgent {

    void execute();
}
