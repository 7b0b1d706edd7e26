/*
 * A singleton around a fixed pool of 20 threads, created together with the instance. send queues
 * work on the pool, and tasks beyond the 20 running ones wait in the pool's unbounded queue.
 */
package com.norlanix.commonlib.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 固定20个线程的线程池
 */
public class ExecutorUtils {

  private static ExecutorUtils INSTANCE;
  private static Executor executorFilder;


  private ExecutorUtils() {

  }

  public static ExecutorUtils getDefault() {
    if (INSTANCE == null) {
      synchronized (ExecutorUtils.class) {
        if (INSTANCE == null) {
          INSTANCE = new ExecutorUtils();
          executorFilder = Executors.newFixedThreadPool(20);
        }
      }
    }
    return INSTANCE;
  }

  public synchronized void send(Runnable runnable) {
    if (executorFilder != null) {
      executorFilder.execute(runnable);
    }
  }
}
