package com.norlanix.yanglaoscreen.event;

/**
 * 登录成功
 */
public class LoginSuccess {

}
