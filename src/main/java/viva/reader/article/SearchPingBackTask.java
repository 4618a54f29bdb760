/*
 * Opens SearchActivity with the URL-decoded query when one is given. If the host is an
 * ArticleActivity or RecordSetActivity, it then sends a ping-back tagged with the article id under
 * "e43".
 */
package viva.reader.article;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.SearchActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class SearchPingBackTask implements Runnable {
	final ArticleJsHandler handler;
	final String query;

	SearchPingBackTask(ArticleJsHandler handler, String query) {
		this.handler = handler;
		this.query = query;
	}

	public void run() {
		// This if governs only the try, so a null or empty query skips the search but still
		// reaches the ping-back.
		if (!TextUtils.isEmpty(query))
			try {
				SearchActivity.invoke(handler.activity,
						URLDecoder.decode(query, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		if (handler.activity instanceof ArticleActivity || handler.activity instanceof RecordSetActivity) {
			PingBackBean beans = new PingBackBean("011210020", "", "01121", "01105");
			PingBackExtra extras = new PingBackExtra();
			extras.setMap("e43", handler.articleId);
			beans.setJsonBeanExtra(extras);
			PingBackUtil.JsonToString(beans, handler.activity);
		}
	}
}
