/*
 * Builds one ping-back record from fixed codes, tags it with the handler's record id under the
 * "e1002" extra key, and sends it with the handler's activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class RecordSetCoverPingBackTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetCoverPingBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		PingBackBean beans = new PingBackBean("10017001", "10016", "10017", "");
		PingBackExtra extras = new PingBackExtra();
		extras.setMap("e1002", handler.recordId);
		beans.setJsonBeanExtra(extras);
		PingBackUtil.JsonToString(beans, handler.activity);
	}
}
