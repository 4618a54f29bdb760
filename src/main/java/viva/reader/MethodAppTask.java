/*
 * Runnable that calls VIVAMethod.runMethod with the captured index, fetching the application
 * context from VivaApplication only when it runs.
 */
package viva.reader;

import viva.reader.app.VivaApplication;

class MethodAppTask implements Runnable {

	final VIVAMethod method;
	final int index;
	
	MethodAppTask(VIVAMethod method, int index) {
		this.method = method;
		this.index = index;
	}

	@Override
	public void run() {
		method.runMethod(VivaApplication.getAppContext(), index);
	}
}
