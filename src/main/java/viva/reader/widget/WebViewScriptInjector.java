/*
 * Wires page script functions in a CustomArticleWebView to the native Android bridge, then hands
 * the page its request context. On API 17 and later, each global function is defined directly by a
 * javascript: URL that forwards to Android. On older versions, the equivalent scripts come from
 * the view's jsHandler, when one is set. The page's loaded function then receives URL-encoded
 * parameters and user fields, and an ArticleActivity context also gets newad with escaped ad data.
 * The holder's webView is cast to CustomArticleWebView throughout.
 */
package viva.reader.widget;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

import viva.reader.activity.ArticleActivity;
import viva.reader.app.VivaApplication;
import viva.reader.network.HttpReq;

class WebViewScriptInjector implements Runnable {
    final CustomArticleWebView.ProgressChromeClient holder;

    WebViewScriptInjector(CustomArticleWebView.ProgressChromeClient client) {
        this.holder = client;
    }

    public void run() {
        try {
        	// Each loadUrl call evaluates one javascript: snippet in the current page and defines
        	// a global function that calls the bridge object named Android.
        	if(Build.VERSION.SDK_INT >= 17){
        		this.holder.webView.loadUrl("javascript:function v5_video(uri,adid,str){Android.v5_video(uri,adid,str);}");
        		this.holder.webView.loadUrl("javascript:function openurl(url){Android.open_url(url);}");
        		this.holder.webView.loadUrl("javascript:function imgInfo(imgdata){Android.img_info(imgdata.index, imgdata.src);}");
        		this.holder.webView.loadUrl("javascript:function fromjp(id, name){Android.fromjp(id, name);}");
        		this.holder.webView.loadUrl("javascript:function onurl(url){Android.onurl(url);}");
        		this.holder.webView.loadUrl("javascript:function shareBtn(type){Android.shareBtn(type);}");
        		this.holder.webView.loadUrl("javascript:function hot(hot){Android.hot(hot);}");
        		this.holder.webView.loadUrl("javascript:function articleInfo(json){Android.articleInfo(json);}");
        		this.holder.webView.loadUrl("javascript:function homepage(id){Android.homepage(id);}");
        		this.holder.webView.loadUrl("javascript:function interfix(articleid){Android.interfix(articleid);}");
                this.holder.webView.loadUrl("javascript:function clickad(){Android.clickad();}");
                this.holder.webView.loadUrl("javascript:function rynum(count){Android.rynum(count);}");
                this.holder.webView.loadUrl("javascript:function h5toapp_cnt(json){Android.h5toapp_cnt(json);}");
                this.holder.webView.loadUrl("javascript:function appList(){Android.appList();}");
                this.holder.webView.loadUrl("javascript:function appTop(){Android.appTop();}");
                // appLike accepts json but calls Android.appLike with no argument.
                this.holder.webView.loadUrl("javascript:function appLike(json){Android.appLike();}");

                this.holder.webView.loadUrl("javascript:function qrcode(url){Android.qrcode(url);}");
			} else {
                // Without a jsHandler on older versions, no bridge functions are defined, but
                // loaded and newad still run below.
                if(((CustomArticleWebView)this.holder.webView).jsHandler!=null){
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setVideo());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setOpenUrl());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setImgInfo());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setFromJp());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setOnurl());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setShareBtn());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setHot());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setHomepage());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setArticleInfo());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setInterfix());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setClickad());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setRynum());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setH5ToApp_Cnt());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setAppLike());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setAppTop());
                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setAppList());

                    this.holder.webView.loadUrl(((CustomArticleWebView)this.holder.webView).jsHandler.setQrcode());
                }
            }
        	
            // The query string combines the public params with headicon, nickname, isLogin (1 or
            // 0), type set to articleId and tagid set to articleType. It is URL-encoded as UTF-8,
            // so a quote becomes %27 and a space becomes +, and the single-quoted JS argument
            // stays intact.
            this.holder.webView.loadUrl("javascript:loaded('"+URLEncoder.encode(
            		HttpReq.buildPublicParams(((CustomArticleWebView)this.holder.webView).context,null,false) + "&headicon=" +  VivaApplication.getUser((((CustomArticleWebView)this.holder.webView).context)).getmUserInfo().getUser_image() +
            		"&nickname=" +  VivaApplication.getUser((((CustomArticleWebView)this.holder.webView).context)).getmUserInfo().getNickName()+
            		"&isLogin=" + (VivaApplication.config.isLogin() == true ? 1:0)+
            		"&type="+ ((CustomArticleWebView)this.holder.webView).articleId + "&tagid=" + ((CustomArticleWebView)this.holder.webView).articleType ,"UTF-8")+"')");
        	
        	if(((CustomArticleWebView)this.holder.webView).context != null){
	        	if(((CustomArticleWebView)this.holder.webView).context instanceof ArticleActivity){
	        		// String.valueOf never yields null, so escapeJsString always gets a string;
	        		// null ad data arrives as the text null.
	        		this.holder.webView.loadUrl("javascript:newad('" + escapeJsString(String.valueOf(((ArticleActivity)(((CustomArticleWebView)this.holder.webView).context)).getAdData()))+"')");
	        	}
        	}
        	

        } catch (Exception e) {
            // An exception thrown part way stops the remaining loadUrl calls and is only printed.
            e.printStackTrace();
        }

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
