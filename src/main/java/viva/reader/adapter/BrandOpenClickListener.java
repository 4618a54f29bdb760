/*
 * Opens the brand page for a topic item when its view is clicked, after logging a pingback that
 * carries the item's list position. The topic item's url string is parsed as an integer brand id.
 * That id builds a Subscription for the current user and is also passed to BrandActivity.invoke.
 * Any exception on this path, including a url that is not an integer, is logged as a warning, and
 * the click then does nothing more.
 */
package viva.reader.adapter;

import android.util.Log;
import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class BrandOpenClickListener implements View.OnClickListener {

    BrandOpenClickListener(MagListBrandAdapter adapter, int position,
            TopicItem topicItem) {
        this.adapter = adapter;
        this.position = position;
        this.topicItem = topicItem;
    }

    final MagListBrandAdapter adapter;
    final int position;
    final TopicItem topicItem;

    @Override
    public void onClick(View v) {
        try {
            PingBackBean pingBackBean = new PingBackBean(
                    "011070026", "",
                    "01107",
                    "01138");
            PingBackExtra pingBackExtra = new PingBackExtra();
            // The adapter position is zero-based, so the first row is recorded as "1".
            pingBackExtra.setMap("e80",
                    (position + 1) + "");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, adapter.context);

            Subscription sub = VivaApplication.getUser(adapter.context).newSubscription(
                    Integer.valueOf(topicItem.getUrl()), topicItem.getStypeid(), VivaApplication.getUser(adapter.context).getUid(),
                    topicItem.getTitle());
            BrandActivity.invoke(adapter.context, sub,
                    Integer.valueOf(topicItem.getUrl()), 2, Login.getLoginId(adapter.context), 1, topicItem.getTagId());
        } catch (Exception e) {
            Log.w("BrandOpenClickListener", "Could not open brand page for topic item", e);

        }
    }
}
