/*
 * Toggles the current user's subscription to a brand from a topic row. A new Subscription is built
 * from the topic item on every click, and its subscribed flag decides whether this click
 * subscribes or unsubscribes. When the local call returns 1, the checkbox background, the topic
 * item's count and the count text are updated together, and a Runnable is passed to
 * AppUtil.startUnImportTask to send the change to the server. Any other return value resets the
 * checkbox to its previous look. A pingback is logged in both cases, and a MagazineActivity host
 * is then told to refresh.
 */
package viva.reader.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

class SubscribeClickListener2 implements View.OnClickListener{

    final MagListBrandAdapter adapter;
    final TopicItem topicItem;
    final CheckBox checkBox;
    final TextView subCountView;

    SubscribeClickListener2(MagListBrandAdapter adapter, TopicItem topicItem,
            CheckBox checkBox, TextView subCountView) {
        this.adapter = adapter;
        this.topicItem = topicItem;
        this.checkBox = checkBox;
        this.subCountView = subCountView;
    }

    @Override
    public void onClick(View v) {

        // topicItem.getUrl() must hold an integer brand id. Otherwise Integer.valueOf throws
        // NumberFormatException, and nothing here catches it.
        Subscription sub = VivaApplication.getUser(adapter.context).newSubscription(
                Integer.valueOf(topicItem.getUrl()), topicItem.getStypeid(), VivaApplication.getUser(adapter.context).getUid(),
                topicItem.getTitle());
        if (!sub.isIssubscribed()) {
            if (VivaApplication.getUser(adapter.context).subscribe(sub, (Activity) adapter.context, null) == 1) {
                checkBox.setBackgroundResource(R.drawable.feed_mag_sub);
                // The new count is based on the topic item, not on the Subscription. A row showing
                // 41 becomes 42, and the item stores 42 so the next click starts from that value.
                sub.setSubcount(topicItem.getSubCount() + 1);
                topicItem.setSubCount(sub.getSubcount());
                subCountView.setText(String.valueOf(sub.getSubcount()));

                SubmitSubscriptionTask submitSubscriptionTask =
                        new SubmitSubscriptionTask(this, sub);
                AppUtil.startUnImportTask(submitSubscriptionTask);

            } else
                checkBox.setBackgroundResource(R.drawable.feed_mag_unsub);

            PingBackBean pingBackBean = new PingBackBean("00021017", "",
                    "01165", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e48", sub.getId() + "");
            pingBackExtra.setMap("e44", sub.getName());
            // e51 is "1" for a subscribe click and "0" for an unsubscribe click. The pingback is
            // sent whether or not the call returned 1.
            pingBackExtra.setMap("e51", "1");
            pingBackExtra.setMap("e83", "0");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, adapter.context);
        } else {
            if (VivaApplication.getUser(adapter.context).unSubscribe(sub, adapter.context) == 1) {
                checkBox.setBackgroundResource(R.drawable.feed_mag_unsub);
                sub.setSubcount(topicItem.getSubCount() - 1);
                topicItem.setSubCount(sub.getSubcount());
                subCountView.setText(String.valueOf(sub.getSubcount()));



                SubmitUnsubscriptionTask submitUnsubscriptionTask =
                        new SubmitUnsubscriptionTask(this, sub);
                AppUtil.startUnImportTask(submitUnsubscriptionTask);

                if (sub.getSubcount() < 0) {
                }
            } else
                checkBox.setBackgroundResource(R.drawable.feed_mag_sub);

            PingBackBean pingBackBean = new PingBackBean("00021017", "",
                    "01165", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e48", sub.getId() + "");
            pingBackExtra.setMap("e44", sub.getName());
            pingBackExtra.setMap("e51", "0");
            pingBackExtra.setMap("e83", "0");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, adapter.context);
        }
        // Runs after either branch, whether or not the call succeeded, so the host refreshes using
        // the same Subscription object built at the start of the click.
        if (adapter.context instanceof MagazineActivity) {
            ((MagazineActivity) adapter.context).refreshMagScrollSubData(sub);
        }
    }
}
