package com.norlanix.yanglaoscreen.bean;

/**
 * Type marker for BaseResponse and MyObserver; the data itself is read as JSON.
 */
public class ResponseData {
}
