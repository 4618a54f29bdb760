package viva.reader.util;

import java.io.IOException;

/**
 * Posts a crash log left by an earlier run, then removes the log so it is sent only once.
 */
class CrashReportThread extends Thread {

	final CrashHandler handler;
	final String data;

	CrashReportThread(CrashHandler handler, String data) {
		super();
		this.handler = handler;
		this.data = data;
	}

	@Override
	public void run() {
		handler.sendException(data);
		try {
			handler.deleteCrashLog();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
