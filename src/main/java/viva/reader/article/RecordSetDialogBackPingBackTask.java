/*
 * Calls dialogBack(1) on the host RecordSetActivity, then sends a ping-back that carries the
 * record id under "e1002". If the cast throws, no ping-back is sent.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class RecordSetDialogBackPingBackTask implements Runnable {
	final ArticleJsHandler handler;

	RecordSetDialogBackPingBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		((RecordSetActivity) handler.activity).dialogBack(1);
		PingBackBean beans = new PingBackBean("10015003", "10014", "10015", "");
		PingBackExtra extras = new PingBackExtra();
		extras.setMap("e1002", handler.recordId);
		beans.setJsonBeanExtra(extras);
		PingBackUtil.JsonToString(beans, handler.activity);
	}
}
