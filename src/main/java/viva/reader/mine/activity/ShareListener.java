/*
 * Share callback that builds a ShareModel of type 1 from the page's title, image, content and
 * link, then opens AdShareActivity with it.
 */
package viva.reader.mine.activity;

import android.text.TextUtils;

import com.solnorix.listeners.OnAppShareListener;

import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.ShareModel;

class ShareListener implements OnAppShareListener {

    private final UserLoginActivityNew activity;

    ShareListener(UserLoginActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(String title, String imageUrl, String content, String link) {
        ShareModel shareModel = new ShareModel(1);
        // Each empty or null value falls back to a default: content to the configured ad share
        // text, image to the app icon, title to a fixed caption, and link to the activity's url.
        if (!TextUtils.isEmpty(content)) {
            shareModel.content = content;
        } else {
            shareModel.content = VivaApplication.config.adShareDefaultContent;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            shareModel.imageUrl = imageUrl;
        } else {
            shareModel.imageUrl = VivaApplication.config.AppIcon;
        }
        if (!TextUtils.isEmpty(title)) {
            shareModel.title = title;
        } else {
            shareModel.title = "来自畅读的分享";
        }
        if (!TextUtils.isEmpty(link)) {
            shareModel.link = link;
        } else {
            shareModel.link = activity.url;
        }
        AdShareActivity.instance(activity, shareModel);
    }
}
