/*
 * Builds a share model from an ad share callback, fills each blank field from a fallback, and
 * opens the ad share screen with the result. Content falls back to the configured default ad text,
 * the image to the configured app icon, the title to a fixed string, and the link to the one given
 * at construction.
 */
package viva.reader.activity;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.listeners.OnAppShareListener;

import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;

final class AdShareFallbackListener implements OnAppShareListener {
    /**
     * Used only when the callback's url is empty. It is stored as given, so it may itself be null
     * or empty.
     */
    final String shareLink;
    final Context context;
    
    AdShareFallbackListener(String shareLink, Context context) {
        this.shareLink = shareLink;
        this.context = context;
    }

    @Override
    public void onShare(String title, String imageUrl, String content, String url) {
        // TextUtils.isEmpty treats both null and "" as empty, so either value takes the fallback
        // branch in each check below.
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
