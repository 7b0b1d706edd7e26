/*
 * Mirrors the login response: a status code, a description, and a data part holding the login
 * token and the user's details, which in turn list the user's departments. Only getters exist, so
 * nothing here sets a value; any part that is not filled in stays null, or 0 for status, and
 * callers must check data and userInfo before going deeper.
 */
package com.norlanix.commonlib.bean.httpResultBean;

import java.util.List;

/**
 * 登录结果
 */
public class LoginResultBean {

    private int status;
    private String desc;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String loginToken;
        private UserInfoBean userInfo;

        public String getLoginToken() {
            return loginToken;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {

            private String empId; // 员工ID
            private String empName; // 员工姓名
            private String empTitle; // 职称
            private String workingPicture; // 工作照
            private String sex; // 性别
            /**
             * May be null or hold several departments; LoginInfoConfig keeps the one chosen as a
             * single DataDeptIdsBean.
             */
            private List<DataDeptIdsBean> dataDeptIds; // 所属科室

            public String getEmpId() {
                return empId;
            }

            public String getEmpName() {
                return empName;
            }

            public String getEmpTitle() {
                return empTitle;
            }

            public String getWorkingPicture() {
                return workingPicture;
            }

            public String getSex() {
                return sex;
            }

            public List<DataDeptIdsBean> getDataDeptIds() {
                return dataDeptIds;
            }

            public static class DataDeptIdsBean {

                private String deptId; // 科室ID
                private String deptName; // 科室名称

                public String getDeptId() {
                    return deptId;
                }

                public String getDeptName() {
                    return deptName;
                }
            }
        }
    }
}
