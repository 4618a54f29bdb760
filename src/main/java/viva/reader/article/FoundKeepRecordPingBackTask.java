/*
 * Sends one fixed ping-back record for the "found" or "keep" action, each mapped to its own code
 * pair. action must be non-null; any other value leaves info null, and then nothing is sent.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class FoundKeepRecordPingBackTask implements Runnable {
	final ArticleJsHandler handler;
	final String action;

	FoundKeepRecordPingBackTask(ArticleJsHandler handler, String action) {
		this.handler = handler;
		this.action = action;
	}

	public void run() {
		PingBackBean info = null;
		if (action.equals("found"))
			info = new PingBackBean("10008014", "", "10008", "");
		else if (action.equals("keep"))
			info = new PingBackBean("10012001", "", "10012", "");
		if (info != null)
			PingBackUtil.JsonToString(info, handler.activity);
	}
}
