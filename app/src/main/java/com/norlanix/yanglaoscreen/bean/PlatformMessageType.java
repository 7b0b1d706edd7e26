package com.norlanix.yanglaoscreen.bean;

/**
 * 消息类型
 */
public interface PlatformMessageType {
    //应用端与服务端绑定
    int BIND_TO_PLATFORM = 0x00 + 1;
    //应用端与服务端保持联系
    int APP_REGISTER2_SERVER = 0x00 + 2;
    //信息变更
    int INFO_CHANGED = 0x00 + 3;
    // 设置为APP注册的状态（清空设备和绑定信息）
    int REGISTER_CLEAN = 0x00 + 4;
    //服务端IP地址变更
    int SERVER_IP_CHANGED = 0x00 + 5;
    //应用端配置更新
    int App_Config_Update = 0x00 + 5;

    // 新增人员
    int App_Face_Add = 0x00 + 6;
    // 新增所有人员
    int App_Face_Add_All = 0x00 + 7;
    // 编辑人员
    int App_Face_Edit = 0x00 + 8;
    // 删除人员
    int App_Face_Delete = 0x00 + 9;
    // 启动测量
    int APP_START_USER = 0x00 + 10;

    //床位编辑、修改
    int BED_EDIT = 0x00 + 11;
    //房间编辑、修改
    int ROOM_EDIT = 0x00 + 12;
    //床位保存
    int BED_SAVE = 0x00 + 13;
    //床位移除
    int BED_REMOVE = 0x00 + 14;
    //房间保存
    int ROOM_SAVE = 0x00 + 15;
    //房间移除
    int ROOM_REMOVE = 0x00 + 16;
    //人员修改保存
    int Emp_Edit = 0x00 + 17;
    //签到保存
    int Sign_Save = 0x00 + 19;
    //签到更新
    int Sign_Update = 0x00 + 20;
    //签到移除
    int Sign_Remove = 0x00 + 21;
}
