/*
 * Shows as a text toast the string stored under msgStr in each message's data Bundle, using the
 * service's context. The no-argument Handler constructor binds it to the constructing thread's
 * Looper.
 */
package viva.reader.download;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

/**
 * 显示提示消息
 * 
 */
class ServiceToastHandler extends Handler {

	final DownloadService service;

	ServiceToastHandler(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	public void handleMessage(Message message) {
		String s = message.getData().getString("msgStr");
		ToastUtils.instance().showTextToast(service.context, s);
		super.handleMessage(message);
	}
}
