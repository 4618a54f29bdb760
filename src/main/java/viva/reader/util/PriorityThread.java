/*
 * A thread that sets its own Android process priority at the start of run, choosing it from the
 * owning factory's name prefix before running the given task.
 */
package viva.reader.util;

import android.os.Process;

class PriorityThread extends Thread {
    final PriorityThreadFactory factory;

    PriorityThread(PriorityThreadFactory factory, Runnable runnable, String threadName){
        super(runnable,threadName);
        this.factory = factory;
    }

    @Override
    public void run() {
        if ("ExecutorSocketRequest".equals(factory.namePrefix)) {// 请求设置为较高优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
        } else if ("ExecutorUpload".equals(factory.namePrefix)){// 上传设置为默认优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        } else {// 其他使用工厂设定的优先级
            Process.setThreadPriority(factory.priority);
        }
        // Priority is set before delegating, so the task runs at that priority from its first
        // instruction.
        super.run();
    }
}
