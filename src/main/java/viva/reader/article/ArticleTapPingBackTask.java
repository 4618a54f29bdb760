/*
 * Sends a single ping-back record, built from fixed codes and carrying no extras, for the
 * handler's activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class ArticleTapPingBackTask implements Runnable {
	final ArticleJsHandler handler;

	ArticleTapPingBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		PingBackBean info = new PingBackBean("10008003", "", "10008", "");
		if (info != null)
			PingBackUtil.JsonToString(info, handler.activity);
	}
}
