package com.norlanix.yanglaoscreen.callback;

import com.norlanix.yanglaoscreen.bean.UserInfo;

/**
 * Reports a click, whether it adds, and the UserInfo it concerns.
 */
public interface CountCallBack {

    void click(boolean isAdd , UserInfo userInfo);
}
