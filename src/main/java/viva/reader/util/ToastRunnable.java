package viva.reader.util;

import android.os.Looper;

import viva.reader.widget.ToastUtils;

final class ToastRunnable implements Runnable {

	final String message;

	ToastRunnable(String s) {
		super();
		message = s;
	}

	public void run() {
		Looper.prepare();
		ToastUtils.instance().showTextToast(message);
		Looper.loop();
	}
}
