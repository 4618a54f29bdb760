/*
 * Sends one fixed ping-back record for the "found" or "keep" action, each with its own code pair.
 * action must be non-null, and any other value leaves info null so nothing is sent.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class FoundKeepPingBackTask implements Runnable {
	final ArticleJsHandler handler;
	final String action;

	FoundKeepPingBackTask(ArticleJsHandler handler, String action) {
		this.handler = handler;
		this.action = action;
	}

	public void run() {
		PingBackBean info = null;
		if (action.equals("found"))
			info = new PingBackBean("10008013", "", "10008", "");
		else if (action.equals("keep"))
			info = new PingBackBean("10011001", "", "10011", "");
		if (info != null)
			PingBackUtil.JsonToString(info, handler.activity);
	}
}
