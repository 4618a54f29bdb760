package viva.reader.article;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.Login;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class InterestOpenTask implements Runnable {
	final ArticleJsHandler handler;
	final String id, content;

	InterestOpenTask(ArticleJsHandler handler, String id, String content) {
		this.handler = handler;
		this.id = id;
		this.content = content;
	}

	public void run() {
		try {
			// id must parse as an integer: a non-numeric id throws out of run before the ping-back.
			// Content with a stray percent escape opens nothing; the ping-back below still runs.
			InterestActivity.invoke(handler.activity, Integer.parseInt(id), 10,
					Login.getLoginId(handler.activity), 10, "",
					URLDecoder.decode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			throw e;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// The ping-back is sent only from article or record-set hosts, with the article id under
		// e43.
		if (handler.activity instanceof ArticleActivity || handler.activity instanceof RecordSetActivity) {
			PingBackBean beans = new PingBackBean("011210019", "", "01121", "");
			PingBackExtra extras = new PingBackExtra();
			extras.setMap("e43", handler.articleId);
			beans.setJsonBeanExtra(extras);
			PingBackUtil.JsonToString(beans, handler.activity);
		}
	}
}
