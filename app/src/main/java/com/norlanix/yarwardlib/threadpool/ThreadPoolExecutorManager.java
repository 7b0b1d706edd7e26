/*
 * Keeps one executor per string key, creating it on the first request and returning the same
 * instance afterwards. The three getters that touch the map are synchronized on the class, so two
 * threads asking for a new key cannot both create a pool. An existing pool's kind is recognised
 * only by its work queue: LinkedBlockingQueue for fixed, SynchronousQueue for cached,
 * PriorityBlockingQueue for priority. Requesting a key under a different kind throws
 * ThreadPoolTypeCommonException. Pool sizes come from the processor count read once in the static
 * block.
 */
package com.norlanix.yarwardlib.threadpool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * 线程池执行者管理
 */
public class ThreadPoolExecutorManager {

    /**
     * The getters read and write this map only while holding the class lock.
     */
    public static Map<String, ExecutorService> threadPools;
    public static int CPU ;
    public static int COREPOOLSIZE ;
    public static int MAXPOOLSIZE ;
    static
    {
        CPU = Runtime.getRuntime().availableProcessors();
        // With 4 processors, for example, COREPOOLSIZE is 5 and MAXPOOLSIZE is 9.
        COREPOOLSIZE = CPU + 1;
        MAXPOOLSIZE = (CPU * 2) + 1;
        threadPools=new HashMap<>();
    }

    /**
     * Not synchronized itself, but the overload it delegates to is.
     */
    public static ExecutorService commonFixThreadPool(String Key) throws ThreadPoolTypeCommonException {
           return commonFixThreadPool(Key, COREPOOLSIZE);
     }
    /**
     * PoolSize matters only when the key is new; an existing pool comes back at its original size
     * whatever is passed.
     */
    public static synchronized ExecutorService commonFixThreadPool(String Key,int PoolSize) throws ThreadPoolTypeCommonException {
        if (threadPools.containsKey(Key)) {
            ThreadPoolExecutor executor= (ThreadPoolExecutor)threadPools.get(Key);
            // newFixedThreadPool queues work on a LinkedBlockingQueue, so a key made by the cached
            // or priority getter fails this test; a key mapped to null also fails.
            if (executor == null||!(executor.getQueue() instanceof LinkedBlockingQueue)) {
                throw new ThreadPoolTypeCommonException("ThreadPoolExecutorManager--can not get a FixThreadPool using the key ["+Key+"]");
            } else {
                return executor;
            }
        } else {
            // A PoolSize below 1 makes newFixedThreadPool throw IllegalArgumentException, and
            // nothing is stored.
            ExecutorService executor= Executors.newFixedThreadPool(PoolSize);
            threadPools.put(Key, executor);
            return executor;
        }
    }
    public static synchronized ExecutorService commonCacheThreadPool(String Key) throws ThreadPoolTypeCommonException {
        if (threadPools.containsKey(Key)) {
            ThreadPoolExecutor executor= (ThreadPoolExecutor)threadPools.get(Key);
            // newCachedThreadPool hands tasks over through a SynchronousQueue, which is what marks
            // a cached pool here.
            if (executor == null||!(executor.getQueue() instanceof SynchronousQueue)) {
                throw new ThreadPoolTypeCommonException("ThreadPoolExecutorManager--can not get a CacheThreadPool using the key ["+Key+"]");
            } else {
                return executor;
            }
        } else {
            ExecutorService executor= Executors.newCachedThreadPool();
            threadPools.put(Key, executor);
            return executor;
        }
    }
    public static synchronized ExecutorService commonPriorityThreadPool(String Key) throws ThreadPoolTypeCommonException {
        if (threadPools.containsKey(Key)) {
            ThreadPoolExecutor executor= (ThreadPoolExecutor)threadPools.get(Key);
            if (executor == null||!(executor.getQueue() instanceof PriorityBlockingQueue)) {
                throw new ThreadPoolTypeCommonException("ThreadPoolExecutorManager--can not get a PriorityThreadPool using the key ["+Key+"]");
            } else {
                return executor;
            }
        } else {
                // This queue is unbounded, so threads beyond COREPOOLSIZE are not started. Waiting
                // tasks are ordered by natural ordering, so they must be mutually Comparable; a task
                // given to submit() waits in a future that is ordered as the task.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(COREPOOLSIZE, MAXPOOLSIZE, 60L,
                TimeUnit.SECONDS,new PriorityBlockingQueue<Runnable>()) {
                    // submit wraps its task through these two hooks, so the queue holds
                    // PriorityFuture objects; execute skips them and queues the Runnable itself.
                    @Override
                    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                        return new PriorityFuture<>(runnable, value);
                    }

                    @Override
                    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
                        return new PriorityFuture<>(callable);
                    }
                };
            threadPools.put(Key, executor);
            return executor;
        }
    }

    /** The future of a submitted task, compared by the task it runs. */
    private static class PriorityFuture<T> extends FutureTask<T> implements Comparable<PriorityFuture<?>> {
        /**
         * The submitted Runnable or Callable, kept only so futures can be ordered by it.
         */
        private final Object task;

        PriorityFuture(Runnable runnable, T value) {
            super(runnable, value);
            task = runnable;
        }

        PriorityFuture(Callable<T> callable) {
            super(callable);
            task = callable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(PriorityFuture<?> other) {
            // PriorityBlockingQueue takes the smallest element first, so a task comparing lower
            // runs sooner; a task that is not Comparable throws ClassCastException when the queue
            // orders it.
            return ((Comparable<Object>) task).compareTo(other.task);
        }
    }
}
