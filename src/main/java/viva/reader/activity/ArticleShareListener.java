/*
 * Routes ad callbacks from the article screen: a share goes to GetAd's ad share flow, and a jump
 * to an app goes to the shared ad click handler.
 */
package viva.reader.activity;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class ArticleShareListener implements OnShareListener {
    final ArticleActivity activity;
    
    ArticleShareListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(AdData data) {
        GetAd.instance().adShare(activity, data);
    }

    /**
     * The passed context is not used; the activity and an empty string are handed to adOnClick
     * instead.
     */
    public void onJumpApp(Context context, AdData data) {
        TopicItemClickUtil.adOnClick(activity, data, "");
    }
}
