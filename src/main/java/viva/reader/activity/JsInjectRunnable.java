/*
 * Prepares a loaded topic page in the WebView. It sets the host's contentState to 4, then defines
 * JavaScript functions that forward page events to the native Android bridge, and adds view-mode
 * and font helpers. Last, it schedules ThemeBackgroundRunnable2 to apply the theme background.
 * Each step is a javascript: URL loaded in order.
 */
package viva.reader.activity;

import android.os.Build;

class JsInjectRunnable implements Runnable {
    final TopicContentActivity.TopicChromeClient activity;

    JsInjectRunnable(TopicContentActivity.TopicChromeClient activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.host.contentState = 4;
        try {
            // From API 17 the functions are written inline and call the Android object directly,
            // with creatorUid and topicId written into jumpUser and like. Below 17 the scripts
            // come from jsHandler, and none are set when jsHandler is null.
            if (Build.VERSION.SDK_INT >= 17) {
                this.activity.host.webView.loadUrl("javascript:function v5_video(uri,adid,str){Android.v5_video(uri,adid,str);}");
                this.activity.host.webView.loadUrl("javascript:function openurl(url){Android.open_url(url);}");
                this.activity.host.webView.loadUrl("javascript:function imgInfo(imgdata){Android.img_info(imgdata.index, imgdata.src);}");
                this.activity.host.webView.loadUrl("javascript:function jumpUser(){Android.jumpUser(" + this.activity.host.creatorUid + ")};");
                this.activity.host.webView.loadUrl("javascript:function newjpUrl(action,id){Android.newjpUrl(action, id);}");
                this.activity.host.webView.loadUrl("javascript:function onurl(url){Android.onurl(url);}");
                this.activity.host.webView.loadUrl("javascript:function like(){Android.like(" + this.activity.host.topicId + ");}");
            } else if (this.activity.host.jsHandler != null) {
                this.activity.host.webView.loadUrl(this.activity.host.jsHandler.setVideo());
                this.activity.host.webView.loadUrl(this.activity.host.jsHandler.setOpenUrl());
                this.activity.host.webView.loadUrl(this.activity.host.jsHandler.setImgInfo());
                this.activity.host.webView.loadUrl(this.activity.host.jsHandler.setOnurl());
            }
            // These two are defined on every API level. setViewMode maps '1' to changeBlack and
            // any other value to changeWhite.
            this.activity.host.webView.loadUrl("javascript:function setViewMode(mode) {switch (mode) {case '1':changeBlack();break;case '0':default:changeWhite();break;}}");
            this.activity.host.webView.loadUrl("javascript:function changeFont(size) {changeFontSize(size);}");
            // The background script runs 200 ms later on the host's handler, after the definitions
            // above have been loaded.
            this.activity.host.handler.postDelayed(new ThemeBackgroundRunnable2(this), 200L);
        } catch (Exception e) {
        }
    }
}
