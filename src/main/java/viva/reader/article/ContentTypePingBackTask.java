/*
 * Maps a content-type action string to one fixed ping-back code and sends it for the handler's
 * activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;

class ContentTypePingBackTask implements Runnable {
	final ArticleJsHandler handler;
	final String action;

	ContentTypePingBackTask(ArticleJsHandler handler, String action) {
		this.handler = handler;
		this.action = action;
	}

	public void run() {
		PingBackBean info = null;
		// action must be non-null. Any value other than text, img, audio, video or other leaves
		// info null, so nothing is sent.
		if (action.equals("text"))
			info = new PingBackBean("10008004", "", "10008", "");
		else if (action.equals("img"))
			info = new PingBackBean("10008005", "", "10008", "");
		else if (action.equals("audio"))
			info = new PingBackBean("10008007", "", "10008", "");
		else if (action.equals("video"))
			info = new PingBackBean("10008006", "", "10008", "");
		else if (action.equals("other"))
			info = new PingBackBean("10008012", "", "10008", "");
		if (info != null)
			PingBackUtil.JsonToString(info, handler.activity);
	}
}
