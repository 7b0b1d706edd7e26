/*
 * Read-only department entry, one per element of Login's dataDeptInfoList, filled by
 * deserialization since it has no setters.
 */
package com.norlanix.yanglaoscreen.bean;

/**
 * 登录用户的部门
 */
public class DataDeptInfoList {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
