package viva.reader.base;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the subclass's executePri off the calling thread, on low-priority threads
 * (PriorityThreadFactory2), through ActionRunnable.
 */
public abstract class BaseAction implements IAction {

	private static final ExecutorService executor = Executors.newCachedThreadPool(new PriorityThreadFactory2());

	@Override
	public void execute(Context context, Map params, IResultListener lis) {
		executor.execute(new ActionRunnable(this, context, params, lis));
	}

	/**
	 * Does the work. async is true when called from the background thread started by execute.
	 */
	protected abstract void executePri(Context context, Map params, IResultListener lis, boolean async);
}
