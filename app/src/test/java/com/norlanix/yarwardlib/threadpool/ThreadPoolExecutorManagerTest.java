package com.norlanix.yarwardlib.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Y5 on the JVM: one pool per key, kept; another kind under a used key is refused with its own name. */
public class ThreadPoolExecutorManagerTest {
    @Test
    public void handsOutCachesAndGuardsPoolsByKey() throws Exception {
        ExecutorService fix = ThreadPoolExecutorManager.commonFixThreadPool("y5-fix", 2);
        ExecutorService cache = ThreadPoolExecutorManager.commonCacheThreadPool("y5-cache");
        ExecutorService priority = ThreadPoolExecutorManager.commonPriorityThreadPool("y5-priority");
        assertSame(fix, ThreadPoolExecutorManager.commonFixThreadPool("y5-fix"));
        assertSame(cache, ThreadPoolExecutorManager.commonCacheThreadPool("y5-cache"));
        assertSame(priority, ThreadPoolExecutorManager.commonPriorityThreadPool("y5-priority"));
        assertEquals("fix", fix.submit(() -> "fix").get(5, TimeUnit.SECONDS));
        assertEquals("cache", cache.submit(() -> "cache").get(5, TimeUnit.SECONDS));

        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonFixThreadPool("y5-cache"))
                .getMessage().contains("a FixThreadPool using the key [y5-cache]"));
        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonCacheThreadPool("y5-fix"))
                .getMessage().contains("a CacheThreadPool using the key [y5-fix]"));
        assertTrue(assertThrows(ThreadPoolTypeCommonException.class, () -> ThreadPoolExecutorManager.commonPriorityThreadPool("y5-fix"))
                .getMessage().contains("a PriorityThreadPool using the key [y5-fix]"));
    }
}
