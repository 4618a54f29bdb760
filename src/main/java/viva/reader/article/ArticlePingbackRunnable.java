/*
 * Runnable posted by ArticleJsHandler.appTop; it sends a pingback whose first code differs from
 * ArticleIdPingbackRunnable's, with the handler's article id, read when run executes, under the
 * "e43" extra key.
 */
package viva.reader.article;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class ArticlePingbackRunnable implements Runnable {
	final ArticleJsHandler handler;

	ArticlePingbackRunnable(ArticleJsHandler jsHandler) {
		handler = jsHandler;
	}

	@Override
	public void run() {
		PingBackBean pingBackBean = new PingBackBean("011210023", "",
		        "01121", "");
		PingBackExtra pingBackExtra = new PingBackExtra();
		pingBackExtra.setMap("e43", handler.articleId);
		pingBackBean.setJsonBeanExtra(pingBackExtra);
		PingBackUtil.JsonToString(pingBackBean, handler.activity);
	}
}
