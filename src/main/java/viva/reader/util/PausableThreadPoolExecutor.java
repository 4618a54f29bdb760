/*
 * A ThreadPoolExecutor whose workers can be held before starting tasks, and which tracks the tasks
 * a worker has picked up. beforeExecute records the task, then waits on the resumed condition
 * while paused is set. resume clears the flag and wakes all waiters, and afterExecute drops the
 * task. Pausing never stops a task already past its wait, and a held task already counts as
 * running.
 */
package viva.reader.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

	private final ReentrantLock lock = new ReentrantLock();
	private final Condition resumed = lock.newCondition();
	/**
	 * Holds tasks between beforeExecute and afterExecute. A Runnable running twice at once is
	 * listed twice, and remove drops one occurrence.
	 */
	private final Queue<Runnable> runningTasks = new ConcurrentLinkedQueue<Runnable>();
	private boolean paused;

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
	}

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		runningTasks.add(r);
		super.beforeExecute(t, r);		
		lock.lock();
		try {
			while (paused) resumed.await();
		} catch (InterruptedException ie) {
			// An interrupt during the wait ends it and restores the worker's interrupt flag, so
			// the task then runs even while paused.
			t.interrupt();
		} finally {
			lock.unlock();
		}
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		runningTasks.remove(r);
		super.afterExecute(r, t);
	}

	@Override
	public void shutdown(){
		// After this, isRunning returns false for tasks that keep running until the pool drains.
		runningTasks.clear();
		super.shutdown();
	}
	
	@Override
	public List<Runnable> shutdownNow(){
		// The result lists tracked running tasks first, then the queued tasks the superclass
		// removed before they started.
		List<Runnable> pendingTask = new ArrayList<Runnable>();
		pendingTask.addAll(runningTasks);
		runningTasks.clear();
		pendingTask.addAll(super.shutdownNow());
		return pendingTask;
	}
	
	public boolean isRunning(Runnable r){
		return runningTasks.contains(r);
	}

	public boolean contains(Runnable r){
		// True when r is either tracked as running or still present in the work queue.
		return runningTasks.contains(r) || getQueue().contains(r);
	}
	
	public void pause() {
		if (!isPaused()) {
			lock.lock();
			try {
				paused = true;
			} finally {
				lock.unlock();
			}
		}
	}

	public void resume() {
		if (isPaused()) {
			lock.lock();
			try {
				paused = false;
				resumed.signalAll();
			} finally {
				lock.unlock();
			}
		}
	}

	public boolean isPaused() {
		lock.lock();
		try {
			return paused;
		} finally {
			lock.unlock();
		}
	}
}
