/*
 * Opens a link from the page. A ".apk" URL whose decoded form is a network URL goes to a system
 * ACTION_VIEW intent; any other URL opens in WebActivity. Afterwards, ArticleActivity and
 * RecordSetActivity hosts send a ping-back.
 */
package viva.reader.article;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.WebActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class OpenLinkTask implements Runnable {
	final ArticleJsHandler handler;
	final String url;

	OpenLinkTask(ArticleJsHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	public void run() {
		try {
			// The suffix check runs on the raw URL and short-circuits, so only ".apk" URLs are
			// decoded. A stray percent escape then throws IllegalArgumentException; it is caught
			// below and nothing is opened.
			if (url.endsWith(".apk")
					&& URLUtil.isNetworkUrl(URLDecoder.decode(url, "UTF-8"))) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				handler.activity.startActivity(intent);
			} else {
				WebActivity.invoke(handler.activity, url, null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// This sits outside the try, so the ping-back is sent even when opening the link failed.
		if (handler.activity instanceof ArticleActivity || handler.activity instanceof RecordSetActivity) {
			PingBackBean beans = new PingBackBean("011210003", "", "01121", "");
			PingBackUtil.JsonToString(beans, handler.activity);
		}
	}
}
