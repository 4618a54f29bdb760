/*
 * Creates threads for an executor, each handed to PriorityThread with this factory, the task and a
 * name of the form PriorityThreadFactory-prefix-n, where n counts from 0 per factory; the
 * one-argument constructor uses priority 3.
 */
package viva.reader.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    /**
     * 默认普通优先级偏下
     */
    public static final int THREAD_PRIORITY_DEFAULT_LESS = 3;
    private final AtomicInteger threadIndex = new AtomicInteger();
    final String namePrefix;
    final int priority;

    public PriorityThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        this.priority = THREAD_PRIORITY_DEFAULT_LESS;
    }

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(this, runnable, "PriorityThreadFactory-" + namePrefix + "-" + threadIndex.getAndIncrement());
    }
}
