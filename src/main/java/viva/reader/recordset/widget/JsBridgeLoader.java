/*
 * Prepares a CustomRecordSetWebview page by running javascript: URLs in it. It first defines the
 * page-side bridge functions, either as inline stubs that call an Android object or as scripts
 * from jsHandler2. It then calls the page's loaded() with one UTF-8 URL-encoded string: the public
 * request parameters plus headicon, nickname, isLogin as 1 or 0, type from articleId2 and tagid
 * from articleType2. When the host is a RecordSetActivity, it also passes the fragment's ad data
 * to newad(). Any exception stops the remaining steps and is only printed.
 */
package viva.reader.recordset.widget;

import java.net.URLEncoder;

import viva.reader.app.VivaApplication;
import viva.reader.network.HttpReq;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.fragment.RecordSetPageFragment;
import viva.reader.util.AppUtil;

/**
 * 注入js接口到webview
 * 
 */
class JsBridgeLoader implements Runnable {
    final CustomRecordSetWebview webView;

    JsBridgeLoader(CustomRecordSetWebview webview) {
        this.webView = webview;
    }

    @Override
    public void run() {
        try {
            // js调用android代码
            if (AppUtil.hasJellyBeanMR1()) {
                // Each stub defines a global page function that forwards to a method on the
                // Android object; imgInfo unpacks index and src from its single argument.
                webView.loadUrl("javascript:function v5_video(uri,adid,str){Android.v5_video(uri,adid,str);}");
                webView.loadUrl("javascript:function openurl(url){Android.open_url(url);}");
                webView.loadUrl("javascript:function imgInfo(imgdata){Android.img_info(imgdata.index, imgdata.src);}");
                webView.loadUrl("javascript:function fromjp(id, name){Android.fromjp(id, name);}");
                webView.loadUrl("javascript:function onurl(url){Android.onurl(url);}");
                webView.loadUrl("javascript:function shareBtn(type){Android.shareBtn(type);}");
                webView.loadUrl("javascript:function hot(hot){Android.hot(hot);}");
                webView.loadUrl("javascript:function articleInfo(json){Android.articleInfo(json);}");
                webView.loadUrl("javascript:function homepage(id){Android.homepage(id);}");
                webView.loadUrl("javascript:function interfix(articleid){Android.interfix(articleid);}");
                webView.loadUrl("javascript:function clickad(){Android.clickad();}");
                webView.loadUrl("javascript:function rynum(count){Android.rynum(count);}");
                webView.loadUrl("javascript:function h5toapp_cnt(json){Android.h5toapp_cnt(json);}");
                webView.loadUrl("javascript:function appList(){Android.appList();}");
                webView.loadUrl("javascript:function appTop(){Android.appTop();}");
                webView.loadUrl("javascript:function appLike(json){Android.appLike();}");
            } else {
                // Without jsHandler2, no functions are defined on this path, but loaded() below
                // still runs.
                if (webView.jsHandler2 != null) {
                    webView.loadUrl(webView.jsHandler2.setVideo());
                    webView.loadUrl(webView.jsHandler2.setOpenUrl());
                    webView.loadUrl(webView.jsHandler2.setImgInfo());
                    webView.loadUrl(webView.jsHandler2.setFromJp());
                    webView.loadUrl(webView.jsHandler2.setOnurl());
                    webView.loadUrl(webView.jsHandler2.setShareBtn());
                    webView.loadUrl(webView.jsHandler2.setHot());
                    webView.loadUrl(webView.jsHandler2.setHomepage());
                    webView.loadUrl(webView.jsHandler2.setArticleInfo());
                    webView.loadUrl(webView.jsHandler2.setInterfix());
                    webView.loadUrl(webView.jsHandler2.setClickad());
                    webView.loadUrl(webView.jsHandler2.setRynum());
                    webView.loadUrl(webView.jsHandler2.setH5ToApp_Cnt());
                    webView.loadUrl(webView.jsHandler2.setAppLike());
                    webView.loadUrl(webView.jsHandler2.setAppTop());
                    webView.loadUrl(webView.jsHandler2.setAppList());
                }
            }
            //加载系统参数及用户信息
            webView.loadUrl("javascript:loaded('"
                    + URLEncoder.encode(HttpReq.buildPublicParams(webView.hostContext, null,false)
                            +"&headicon=" + VivaApplication.getUser(webView.hostContext).getmUserInfo().getUser_image() 
                            +"&nickname=" + VivaApplication.getUser(webView.hostContext).getmUserInfo().getNickName()
                            +"&isLogin=" + (VivaApplication.config.isLogin() ? "1":"0")
                            + "&type=" + webView.articleId2 + "&tagid=" + webView.articleType2, "UTF-8")
                    + "')");
            if(webView.hostContext!=null){
                if(webView.hostContext instanceof RecordSetActivity){
                    // The ad data goes through String.valueOf, so a null result becomes the text
                    // null. It then goes through escapeJsString, so quotes and backslashes in it
                    // stay inside the single-quoted JavaScript literal.
                    RecordSetPageFragment hostFragment=webView.jsHandler2.getFragment();
                    if(hostFragment!=null){
                        webView.loadUrl("javascript:newad('"+escapeJsString(String.valueOf(hostFragment.getAdData()))+"')");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }
}
