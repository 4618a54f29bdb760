/*
 * Builds one ping-back record from fixed codes, attaches the handler's article id under the "e43"
 * extra key, and hands it to PingBackUtil together with the handler's activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class ArticleE43PingBackTask implements Runnable {
	final ArticleJsHandler handler;

	ArticleE43PingBackTask(ArticleJsHandler handler) {
		this.handler = handler;
	}

	public void run() {
		PingBackBean beans = new PingBackBean("011210021", "", "01121", "");
		PingBackExtra extras = new PingBackExtra();
		extras.setMap("e43", handler.articleId);
		beans.setJsonBeanExtra(extras);
		PingBackUtil.JsonToString(beans, handler.activity);
	}
}
