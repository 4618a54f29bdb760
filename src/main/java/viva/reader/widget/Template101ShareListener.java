/*
 * Ad feed callbacks for a Template101View. A share goes to GetAd's adShare with the view's
 * context. A jump-app request goes to TopicItemClickUtil.adOnClick, tagged with the view's
 * sourceId.
 */
package viva.reader.widget;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class Template101ShareListener implements OnShareListener {
    final Template101View view;

    Template101ShareListener(Template101View view) {
        this.view = view;
    }

    public void onShare(AdData data) {
        GetAd.instance().adShare(this.view.context, data);
    }

    /**
     * The context argument is ignored; the view's context is used.
     */
    public void onJumpApp(Context context, AdData data) {
        TopicItemClickUtil.adOnClick(this.view.context, data, this.view.sourceId);
    }
}
