/*
 * Turns a request failure into a short Chinese message by testing the exception's class. Any other
 * class, including HTTP error replies, gives the unknown-error text.
 */
package com.norlanix.yanglaoscreen.rx;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 请求异常转为提示文字
 */
public class RxExceptionUtil {

    public static String exceptionHandler(Throwable e) {
        String errorMsg = "未知错误";
        // Only e's own class is tested, never its cause, so a SocketTimeoutException wrapped in
        // another exception still gives 未知错误.
        if (e instanceof UnknownHostException) {
            errorMsg = "网络不可用";
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "请求网络超时";
        } else if (e instanceof ConnectException) {
            errorMsg = "网络连接失败";
        } else if (e instanceof SSLException) {
            errorMsg = "证书验证失败";
        } else if (e instanceof JsonParseException) {
            errorMsg = "数据解析错误";
        }
        return errorMsg;
    }
}
