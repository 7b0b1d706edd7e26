package com.norlanix.commonlib.widget.wheelPicker;

/**
 * Implemented by widgets that can turn their debug output on or off.
 */
public interface ICommonDebug {
    /**
     * 是否显示调试信息
     * @param isShow true显示
     */
    void setDebug(boolean isShow);
}
