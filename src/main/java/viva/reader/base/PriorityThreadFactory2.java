/*
 * Thread factory that gives each new thread priority 2, below Thread.NORM_PRIORITY of 5, with
 * default naming.
 */
package viva.reader.base;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory2 implements ThreadFactory {
    PriorityThreadFactory2() {
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(2);
        return t;
    }
}
