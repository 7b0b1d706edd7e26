/*
 * Builds a ThreadPoolExecutor whose threads are named by Guava's ThreadFactoryBuilder, with an
 * unbounded queue and an abort rejection policy.
 */
package com.norlanix.yqtt.utils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：创建固定数目的线程池
 */

public class ThreadPoolUtils {

    /**
     * 创建固定数量的线程池
     *
     * @param nameFormat      线程名称格式
     * @param corePoolSize    核心线程数
     * @param maxPoolSize     最大线程数
     * @param keepAliveTime   线程存活的时间
     * @param timeUnit        线程存活的单位
     *
     * @return 创建的线程池
     */

    public static ExecutorService createFixedThreadPool(String nameFormat, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit) {
        // A format such as "worker-%d" names threads worker-0, worker-1 and so on.
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat(nameFormat).build();
        // With no queue bound, tasks beyond corePoolSize wait instead of adding threads, so core 2
        // and max 8 runs at most 2 at once.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, new LinkedBlockingQueue<>(), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
    }
}
