package com.norlanix.yarwardlib.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程池工具
 */
public class ThreadPoolUtil {

    /**
     * 线程数有限的任务执行器，用于读取设备信息等阻塞的文件读取
     */
    public static final Executor LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(3);
}
