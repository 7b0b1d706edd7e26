package com.norlanix.yanglaoscreen.callback;

import com.norlanix.yanglaoscreen.bean.UserInfo;

/**
 * Reports a click, whether deletion was chosen, and the UserInfo it concerns.
 */
public interface CountCallBack {

    void click(boolean isDelete , UserInfo userInfo);
}
