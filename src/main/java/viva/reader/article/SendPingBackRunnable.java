/*
 * Sends a pingback with event "00060004" and the given text under the extra key "e86", using the
 * handler's activity as context. Without a network connection it only shows a toast.
 */
package viva.reader.article;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

class SendPingBackRunnable implements Runnable {
	final String text;
	final ArticleJsHandler handler;

	SendPingBackRunnable(ArticleJsHandler handler,String text) {
		this.handler = handler;
		this.text = text;
	}

	public void run() {
		if (!NetworkUtil.isNetConnected(handler.activity)) {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		} else {
			// The text goes only into the extra map; the bean's own fields are fixed values.
			PingBackBean pingBackBean = new PingBackBean(
					"00060004", "01193",
					"01193", "");
			PingBackExtra extra = new PingBackExtra();
			extra.setMap("e86", text);
			pingBackBean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(pingBackBean, handler.activity);
		}
	}
}
