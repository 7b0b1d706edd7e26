/*
 * Checked exception the thread pool manager throws when a key already holds a pool of a different
 * kind.
 */
package com.norlanix.yarwardlib.threadpool;

public class ThreadPoolTypeCommonException extends Exception {
    public ThreadPoolTypeCommonException() {
        this("ThreadPoolExecutorManager--key corresponding to the ThreadPool type");
    }

    public ThreadPoolTypeCommonException(String message) {
        super(message);
    }
}
