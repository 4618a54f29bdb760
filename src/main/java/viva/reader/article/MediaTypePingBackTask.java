/*
 * Sends one fixed ping-back code when the action is "video" or "img". action must be non-null; any
 * other value leaves info null, so nothing is sent.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class MediaTypePingBackTask implements Runnable {
	final ArticleJsHandler handler;
	final String action;

	MediaTypePingBackTask(ArticleJsHandler handler, String action) {
		this.handler = handler;
		this.action = action;
	}

	public void run() {
		PingBackBean info = null;
		if (action.equals("video"))
			info = new PingBackBean("10008001", "", "10008", "");
		else if (action.equals("img"))
			info = new PingBackBean("10008002", "", "10008", "");
		if (info != null)
			PingBackUtil.JsonToString(info, handler.activity);
	}
}
