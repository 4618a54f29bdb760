/*
 * Runnable posted by ArticleJsHandler.appList; it builds a pingback with fixed codes, puts the
 * handler's article id under the "e43" extra key and sends it through PingBackUtil with the
 * handler's activity.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class ArticleIdPingbackRunnable implements Runnable {
	final ArticleJsHandler handler;

	ArticleIdPingbackRunnable(ArticleJsHandler jsHandler) {
		handler = jsHandler;
	}

	@Override
	public void run() {
		PingBackBean pingBackBean = new PingBackBean("011210016", "",
		        "01121", "");
		PingBackExtra pingBackExtra = new PingBackExtra();
		pingBackExtra.setMap("e43", handler.articleId);
		pingBackBean.setJsonBeanExtra(pingBackExtra);
		PingBackUtil.JsonToString(pingBackBean, handler.activity);
	}
}
