package com.norlanix.commonlib.http.contract;

/**
 * @see : Http 请求url
 */

public class HttpConfigContract {
    /**
     * 测试URL
     **/
    public static final String ServiceTest = "/passport/app-rbac/orgs";


    /**
     * 设备登录
     **/
    public static final String DeviceLogin = "/passport/app-rbac/logins";


    /**
     * 设备注册
     **/
    public static final String DeviceRegister = "/tdms/app-td/device/";


    /**
     * UpGradeResult升级完成后调用
     **/
    public static final String UpGradeResult = "/tdms/app-td/device/promote";

    /**
     * 文件下载
     **/
    public static final String FileDownLoad = "/tdms/web-td/file/";
    /**
     * 文件上传
     **/
    public static final String FileUpLoad = "/tdms/web-td/file/";

}
