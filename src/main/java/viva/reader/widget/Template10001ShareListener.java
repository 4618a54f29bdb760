/*
 * Ad feed callbacks for a Template10001View. A share passes the ad data to GetAd's adShare with
 * the view's context. A jump-app request goes to TopicItemClickUtil.adOnClick, tagged with the
 * view's type.
 */
package viva.reader.widget;

import android.content.Context;

import com.solnorix.listeners.OnShareListener;
import com.solnorix.model.AdData;

import viva.reader.ad.util.GetAd;
import viva.reader.util.TopicItemClickUtil;

class Template10001ShareListener implements OnShareListener {
    final Template10001View view;

    Template10001ShareListener(Template10001View view) {
        this.view = view;
    }

    public void onShare(AdData data) {
        GetAd.instance().adShare(this.view.context, data);
    }

    public void onJumpApp(Context context, AdData data) {
        // The context argument is ignored; the view's context is used.
        TopicItemClickUtil.adOnClick(this.view.context, data, this.view.type);
    }
}
