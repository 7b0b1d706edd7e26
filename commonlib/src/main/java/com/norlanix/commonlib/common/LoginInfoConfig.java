/*
 * Keeps the logged-in user's details in one process-wide instance that getDefault creates on first
 * use, checking twice around a class lock. Callers copy values out of a LoginResultBean through
 * the setters and read them back anywhere; the department field holds the bean itself, not its
 * fields. Nothing is cleared here, so a new login has to overwrite every field or earlier values
 * remain.
 */
package com.norlanix.commonlib.common;

import com.norlanix.commonlib.bean.httpResultBean.LoginResultBean;

/**
 * 登录用户信息，只保存在内存中
 */
public final class LoginInfoConfig {

    /**
     * Created lazily by getDefault; the private constructor leaves that as the only way to get an
     * instance.
     */
    private static LoginInfoConfig INSTANCE;

    private String userName; // 用户名
    private String userId; // 用户ID
    private String userTitle; // 职称
    private String workingPicture; // 工作照
    private String sex; // 性别
    private String loginToken; // 登录令牌
    private LoginResultBean.DataBean.UserInfoBean.DataDeptIdsBean dataDeptIdsBean; // 选择的科室

    private LoginInfoConfig() {
    }

    public static LoginInfoConfig getDefault() {
        if (INSTANCE == null) {
            synchronized (LoginInfoConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginInfoConfig();
                }
            }
        }
        return INSTANCE;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getWorkingPicture() {
        return workingPicture;
    }

    public void setWorkingPicture(String workingPicture) {
        this.workingPicture = workingPicture;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public LoginResultBean.DataBean.UserInfoBean.DataDeptIdsBean getDataDeptIdsBean() {
        return dataDeptIdsBean;
    }

    public void setDataDeptIdsBean(LoginResultBean.DataBean.UserInfoBean.DataDeptIdsBean dataDeptIdsBean) {
        this.dataDeptIdsBean = dataDeptIdsBean;
    }
}
