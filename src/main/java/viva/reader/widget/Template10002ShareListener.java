/*
 * Ad feed callbacks for a Template10002View. A share goes to GetAd's adShare with the view's
 * context. A jump-app request goes to TopicItemClickUtil.adOnClick with the click tag fixed at
 * construction.
 */
package viva.reader.widget;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class Template10002ShareListener implements OnShareListener {
    final Template10002View view;
    final String clickTag;

    Template10002ShareListener(Template10002View view, String clickTag) {
        this.view = view;
        this.clickTag = clickTag;
    }

    public void onShare(AdData data) {
        GetAd.instance().adShare(this.view.context, data);
    }

    /**
     * The context argument is ignored in favour of the view's context.
     */
    public void onJumpApp(Context context, AdData data) {
        TopicItemClickUtil.adOnClick(this.view.context, data, this.clickTag);
    }
}
