/*
 * Carries the login name and password as plain strings with getters and setters; nothing is
 * checked or changed on the way in.
 */
package com.norlanix.commonlib.bean.httpBean;

/**
 * 登录请求
 */
public class LoginBean {

    private String loginName;
    private String loginPassword;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
