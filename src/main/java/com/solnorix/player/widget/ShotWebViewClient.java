/*
 * WebViewClient for the on-air view's mShotWv. It keeps every link inside that WebView, and on a
 * load error it sets mIsShotError and hides the view. On any SSL error it cancels the load. After
 * each page finishes, it calls the page's vivabarrage function with the video's width, height and
 * room id.
 */
package com.solnorix.player.widget;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 弹幕页面的WebViewClient
 */
class ShotWebViewClient extends WebViewClient {
    final VivaPlayerOnAirBaseView owner;

    ShotWebViewClient(VivaPlayerOnAirBaseView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        owner.mShotWv.loadUrl(url);
        return true;
    }

    //加载出错时隐藏弹幕页面
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.mIsShotError = true;
        owner.mShotWv.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Values are joined as they are; for example 640, 360 and 12 give
        // javascript:vivabarrage(640,360,12).
        String javaScript = "javascript:vivabarrage(" + owner.mVideo.videoPWidth + "," + owner.mVideo.videoPHeight + "," + owner.mVideo.videoRoomId + ")";
        owner.mShotWv.loadUrl(javaScript);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
