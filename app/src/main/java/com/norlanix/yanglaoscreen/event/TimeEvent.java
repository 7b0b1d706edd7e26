package com.norlanix.yanglaoscreen.event;

/**
 * 定时器
 */
public class TimeEvent {
}
