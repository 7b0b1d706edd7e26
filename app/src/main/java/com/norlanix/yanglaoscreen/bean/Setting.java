package com.norlanix.yanglaoscreen.bean;

/**
 * 设置事件 (EventBus)
 */
public class Setting {
}
