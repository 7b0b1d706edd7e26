/*
 * Gson target for a Device_Edit body: DeviceEdit copies its department id, department name and
 * device alias into SP and ManagerConfig; Gson fills the fields by name.
 */
package com.norlanix.commonlib.mqhandle.bean.rabbitmqrequest;

public class DeviceEditRequestBean {

    private String deptId; // 科室ID
    private String deptName; // 科室名称
    private String deviceName; // 设备别名

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
