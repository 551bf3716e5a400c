package com.neusoft.gopayxz.base.ui.gridpwdview;

/**
 * GridPasswordView 接受的输入类型
 */
public enum PasswordType {
    /**
     * 仅数字
     */
    NUMBER
}
