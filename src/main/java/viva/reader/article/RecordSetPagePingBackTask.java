/*
 * Sends one ping-back record built from fixed codes, with the handler's record id attached under
 * the "e1002" extra key, for the handler's activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class RecordSetPagePingBackTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetPagePingBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		PingBackBean beans = new PingBackBean("10015001", "10014", "10015", "");
		PingBackExtra extras = new PingBackExtra();
		extras.setMap("e1002", handler.recordId);
		beans.setJsonBeanExtra(extras);
		PingBackUtil.JsonToString(beans, handler.activity);
	}
}
