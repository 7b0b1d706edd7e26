/*
 * Same status, description and data shape as the other result beans, with data carrying only an
 * organization id; getters only.
 */
package com.norlanix.commonlib.bean.httpResultBean;

/**
 * 机构查询结果
 */
public class ServiceTestBean {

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

        private String orgId; // 机构ID

        public String getOrgId() {
            return orgId;
        }
    }
}
