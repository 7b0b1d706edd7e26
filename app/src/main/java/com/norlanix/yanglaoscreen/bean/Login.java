/*
 * Read-only user from the login reply, filled by deserialization since it has no setters. Its
 * fields are read through the getters only.
 */
package com.norlanix.yanglaoscreen.bean;

import java.util.List;

/**
 * 登录返回的用户. userStatus 1 = enabled, isFrozen 0 = not frozen; dataDeptIds is the JSON array
 * text of the dept ids.
 */
public class Login {
    private String orgId;
    private String userId;
    private String userName;
    private String empName;
    /**
     * Both int fields default to 0 when their key is absent, so a missing userStatus reads as not
     * enabled while a missing isFrozen reads as not frozen.
     */
    private int userStatus;
    private int isFrozen;
    /**
     * Kept as raw text, so any caller that needs the ids must parse it as a JSON array itself.
     */
    private String dataDeptIds;
    private List<DataDeptInfoList> dataDeptInfoList;

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmpName() {
        return empName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getIsFrozen() {
        return isFrozen;
    }

    public String getDataDeptIds() {
        return dataDeptIds;
    }

    public List<DataDeptInfoList> getDataDeptInfoList() {
        return dataDeptInfoList;
    }
}
