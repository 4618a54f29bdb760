/*
 * Defines the navigation JavaScript functions BtnBackcover, Btncatalog, BtnArticle and jumpUrl. On
 * Jelly Bean MR1 and later they call the Android object directly; below that, jsHandler2's scripts
 * supply them. When the host RecordSetActivity has a jump article id set, the runnable then passes
 * that id to loadReadIdJs, and finally it injects the add-article button. A failure at any step is
 * logged and stops the steps after it.
 */
package viva.reader.recordset.widget;

import android.util.Log;

import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AppUtil;
import viva.reader.util.StringUtil;

class NavJsInjector implements Runnable {
	final CustomRecordSetWebview webview;

	NavJsInjector(CustomRecordSetWebview webview) {
		this.webview = webview;
	}

	@Override
	public void run() {
		try {
			if (AppUtil.hasJellyBeanMR1()) {
				webview.loadUrl("javascript:function BtnBackcover(){Android.btnBackcover();}");
				webview.loadUrl("javascript:function Btncatalog(){Android.btncatalog();}");
				webview.loadUrl("javascript:function BtnArticle(ArticleId, pageNum){Android.btnArticle(ArticleId, pageNum);}");
				webview.loadUrl("javascript:function jumpUrl(){Android.jumpUrl();}");
			} else {
				webview.loadUrl(webview.jsHandler2.setBtnBackcover());
				webview.loadUrl(webview.jsHandler2.setBtncatalog());
				webview.loadUrl(webview.jsHandler2.setBtnArticle());
				webview.loadUrl(webview.jsHandler2.setJumpUrl());
			}
			if (webview.hostContext != null && webview.hostContext instanceof RecordSetActivity) {
				// The check is skipped when the id is empty, so loadReadIdJs only ever gets a
				// non-empty id.
				if (!StringUtil.isEmpty(((RecordSetActivity)webview.hostContext).getJumpArticleId())) {
					webview.loadReadIdJs(((RecordSetActivity)webview.hostContext).getJumpArticleId());
				}
			}
			// Reached on every successful run, even without a jump. Any earlier exception skips it
			// and is logged.
			webview.injectAddArticleButton();
		} catch (Exception e) {
			Log.e("NavJsInjector", "Navigation JS injection failed", e);
		}
	}
}
