/*
 * Handles an ad share request by completing a ShareModel, with a fallback for each blank field,
 * and passing it to AdShareActivity. The configured default ad text, the configured app icon, a
 * fixed title string and the constructor's link stand in for a missing content, image, title or
 * url.
 */
package viva.reader.activity;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.listeners.OnAppShareListener;

import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;

final class AdShareListener implements OnAppShareListener {
    final String shareLink;
    final Context context;
    
    AdShareListener(String shareLink, Context context) {
        this.shareLink = shareLink;
        this.context = context;
    }

    @Override
    public void onShare(String title, String imageUrl, String content, String url) {
        // Each field is checked on its own, so a callback that gives only a title still gets the
        // default content, icon and link.
        ShareModel model = new ShareModel(1);
        if (!TextUtils.isEmpty(content)) {
            model.content = content;
        } else {
            model.content = VivaApplication.config.adShareDefaultContent;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            model.imageUrl = imageUrl;
        } else {
            model.imageUrl = VivaApplication.config.AppIcon;
        }
        if (!TextUtils.isEmpty(title)) {
            model.title = title;
        } else {
            model.title = "来自畅读的分享";
        }
        if (!TextUtils.isEmpty(url)) {
            model.link = url;
        } else {
            model.link = shareLink;
        }
        AdShareActivity.instance(context, model);
    }
}
