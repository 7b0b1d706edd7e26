/*
 * greenDAO entity for one logged-in user row, with each field mapped to a column of USER_DB. The
 * all-fields constructor lets the DAO build an entity from a row. Primitive int fields start at 0
 * and String fields at null. rid is the key column, and changes made through the setters stay in
 * memory until the entity is passed back to the DAO.
 */
package com.norlanix.yanglaoscreen.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录用户 (table USER_DB, see UserDBDao).
 */
@Entity
public class UserDB {
    /**
     * Leave rid null when inserting so the database assigns the next key; greenDAO then writes
     * that key back into the entity.
     */
    @Id(autoincrement = true)
    private Long rid;
    private String empId;
    private int userStatus;
    private int sex;
    private String deptId;
    private String workingPicture;
    private String phoneNum;
    private String userName;
    private String userId;
    private String orgId;
    private int isSpeciallyInvite;
    private String dataDeptIds;
    private String empName;
    private int isFrozen;

    /**
     * Argument order must match the column order the DAO reads. Swapping two String or two int
     * parameters still compiles but puts values in the wrong columns, for example userName and
     * userId.
     */
    public UserDB(Long rid, String empId, int userStatus, int sex, String deptId, String workingPicture, String phoneNum, String userName, String userId, String orgId, int isSpeciallyInvite, String dataDeptIds, String empName, int isFrozen) {
        this.rid = rid;
        this.empId = empId;
        this.userStatus = userStatus;
        this.sex = sex;
        this.deptId = deptId;
        this.workingPicture = workingPicture;
        this.phoneNum = phoneNum;
        this.userName = userName;
        this.userId = userId;
        this.orgId = orgId;
        this.isSpeciallyInvite = isSpeciallyInvite;
        this.dataDeptIds = dataDeptIds;
        this.empName = empName;
        this.isFrozen = isFrozen;
    }

    public Long getRid() {
        return rid;
    }

    /**
     * The key decides which row a later update or delete through the DAO affects. Changing it on a
     * loaded entity points those calls at another row.
     */
    public void setRid(Long rid) {
        this.rid = rid;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getWorkingPicture() {
        return workingPicture;
    }

    public void setWorkingPicture(String workingPicture) {
        this.workingPicture = workingPicture;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getIsSpeciallyInvite() {
        return isSpeciallyInvite;
    }

    public void setIsSpeciallyInvite(int isSpeciallyInvite) {
        this.isSpeciallyInvite = isSpeciallyInvite;
    }

    public String getDataDeptIds() {
        return dataDeptIds;
    }

    public void setDataDeptIds(String dataDeptIds) {
        this.dataDeptIds = dataDeptIds;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public int getIsFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(int isFrozen) {
        this.isFrozen = isFrozen;
    }
}
