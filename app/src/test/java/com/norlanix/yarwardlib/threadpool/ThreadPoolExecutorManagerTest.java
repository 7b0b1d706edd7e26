/*
 * Asks ThreadPoolExecutorManager for a fixed, a cached and a priority pool under separate keys. A
 * later request under the same key must return the same instance, and the pools must run work.
 * Asking for a different kind of pool under a key already in use must throw
 * ThreadPoolTypeCommonException, whose message names the requested kind and the key. The second
 * test fills every core thread of a priority pool with blocked jobs, so later submits must wait in
 * the queue until the jobs are released. The manager keeps pools by key across calls, so each test
 * uses keys of its own.
 */
package com.norlanix.yarwardlib.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Y5 on the JVM: one pool per key, kept; another kind under a used key is refused with its own name. */
public class ThreadPoolExecutorManagerTest {
    @Test
    public void handsOutCachesAndGuardsPoolsByKey() throws Exception {
        ExecutorService fix = ThreadPoolExecutorManager.commonFixThreadPool("y5-fix", 2);
        ExecutorService cache = ThreadPoolExecutorManager.commonCacheThreadPool("y5-cache");
        ExecutorService priority = ThreadPoolExecutorManager.commonPriorityThreadPool("y5-priority");
        // The fix overload without a size returns the pool already registered under the key.
        assertSame(fix, ThreadPoolExecutorManager.commonFixThreadPool("y5-fix"));
        assertSame(cache, ThreadPoolExecutorManager.commonCacheThreadPool("y5-cache"));
        assertSame(priority, ThreadPoolExecutorManager.commonPriorityThreadPool("y5-priority"));
        assertEquals("fix", fix.submit(() -> "fix").get(5, TimeUnit.SECONDS));
        assertEquals("cache", cache.submit(() -> "cache").get(5, TimeUnit.SECONDS));

        // "y5-cache" already holds a cache pool, so a fix pool there is refused. The message names
        // the requested kind, Fix, and the key.
        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonFixThreadPool("y5-cache"))
                .getMessage().contains("a FixThreadPool using the key [y5-cache]"));
        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonCacheThreadPool("y5-fix"))
                .getMessage().contains("a CacheThreadPool using the key [y5-fix]"));
        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonPriorityThreadPool("y5-fix"))
                .getMessage().contains("a PriorityThreadPool using the key [y5-fix]"));
    }

    /** With every core thread busy, tasks given to a priority pool's submit() wait in its queue and run. */
    @Test
    public void priorityPoolQueuesSubmittedTasks() throws Exception {
        ExecutorService pool = ThreadPoolExecutorManager.commonPriorityThreadPool("y5-busy");
        CountDownLatch release = new CountDownLatch(1);
        // COREPOOLSIZE jobs that wait on the latch occupy every core thread until it is released.
        for (int i = 0; i < ThreadPoolExecutorManager.COREPOOLSIZE; i++) {
            pool.submit(new Job(0, release));
        }
        // Priority 2 is queued before priority 1. Only completion of both is asserted, not the
        // order they run in.
        Future<?> low = pool.submit(new Job(2, null));
        Future<?> high = pool.submit(new Job(1, null));
        // Releasing the latch frees the core threads to take the queued jobs; without it both get
        // calls would time out.
        release.countDown();
        low.get(5, TimeUnit.SECONDS);
        high.get(5, TimeUnit.SECONDS);
    }

    /**
     * A job is both a task and a comparable element. compareTo orders by ascending priority
     * number, so 1 sorts before 2.
     */
    private static final class Job implements Runnable, Comparable<Job> {
        private final int priority;
        private final CountDownLatch hold;

        Job(int priority, CountDownLatch hold) {
            this.priority = priority;
            this.hold = hold;
        }

        @Override
        public void run() {
            try {
                // A null hold makes the job return at once; only the blocking jobs wait.
                if (hold != null) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared, so the pool thread still sees
                // the interruption.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public int compareTo(Job other) {
            return Integer.compare(priority, other.priority);
        }
    }
}
