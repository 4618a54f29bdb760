package viva.reader;

import android.content.Context;

/**
 * Runnable that calls VIVAMethod.runMethod with the captured context and index.
 */
class MethodDelayTask implements Runnable {

	final VIVAMethod method;
	final Context context;
	final int index;
	
	MethodDelayTask(VIVAMethod method, Context context, int index) {
		this.method = method;
		this.context = context;
		this.index = index;
	}

	@Override
	public void run() {
		method.runMethod(context, index);
	}
}
