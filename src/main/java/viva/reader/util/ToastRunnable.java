package viva.reader.util;

import android.os.Handler;
import android.os.Looper;

import viva.reader.widget.ToastUtils;

final class ToastRunnable implements Runnable {

	final String message;

	ToastRunnable(String s) {
		super();
		message = s;
	}

	public void run() {
		// Shown from the main looper: a looper of the calling thread's own would never be quit and
		// keep that thread alive, and ToastUtils keeps its toast bound to the looper it was made on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ToastUtils.instance().showTextToast(message);
			}
		});
	}
}
