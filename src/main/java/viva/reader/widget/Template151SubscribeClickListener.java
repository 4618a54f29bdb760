/*
 * Toggles a Template151 subscription from its checkbox. Subscribing first subscribes a fixed
 * default account built in place and then the clicked one, while unsubscribing removes only the
 * clicked one. A result of 1 sets the checkbox and subscriber count to match and starts a
 * background sync task that reads this listener's subscription and template; any other result puts
 * the checkbox back. Both paths send a pingback event. If the host activity is one of three known
 * types, it is then reloaded or notified.
 */
package viva.reader.widget;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import viva.reader.activity.CategoryActivity;
import viva.reader.activity.MediaSearchActivity;
import viva.reader.app.VivaApplication;
import viva.reader.home.SelfMediaActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

class Template151SubscribeClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // The current subscribed flag picks the direction: false subscribes and true unsubscribes.
        if (!subscription.isIssubscribed()) {
            // the default account is subscribed together with the clicked one
            Subscription defaultSubscription = new Subscription();
            defaultSubscription.setId(144);
            defaultSubscription.setType(1);
            defaultSubscription.setName("\u7545\u8BFB\u53F7");
            defaultSubscription.setUid(VivaApplication.getUser(template.getContext()).getUid());
            defaultSubscription.setUser_id(VivaApplication.getUser(template.getContext()).getUid());
            defaultSubscription.setIssubscribed(true);
            // The default subscription's result is not checked here. It only goes to
            // SubscribeSyncTask, which submits the default subscription when the result equals 1.
            int defaultSubscribeResult = VivaApplication.getUser(template.getContext()).subscribe(defaultSubscription,
                    (Activity) template.getContext(), null);
            int subscribeResult = VivaApplication.getUser(template.getContext()).subscribe(subscription,
                    (Activity) template.getContext(), null);
            if (subscribeResult == 1) {
                checkBox.setChecked(true);
                // The count goes up by one only on success, so 41 becomes 42.
                subscription.setSubcount(1 + subscription.getSubcount());
                AppUtil.startUnImportTask(new SubscribeSyncTask(this, defaultSubscribeResult, defaultSubscription));
            } else {
                checkBox.setChecked(false);
            }
            PingBackBean pingBackBean = new PingBackBean("00021017", "", "01165", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e48", "" + subscription.getId());
            pingBackExtra.setMap("e44", subscription.getName());
            // e51 is "1" here for subscribe and "0" on the unsubscribe path below. The other keys
            // are the same on both paths.
            pingBackExtra.setMap("e51", "1");
            pingBackExtra.setMap("e83", "0");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, template.getContext());
        } else {
            int unsubscribeResult = VivaApplication.getUser(template.getContext()).unSubscribe(subscription,
                    template.getContext());
            if (unsubscribeResult == 1) {
                checkBox.setChecked(false);
                // On success the count drops by one, so 42 becomes 41.
                subscription.setSubcount(-1 + subscription.getSubcount());
                AppUtil.startUnImportTask(new UnsubscribeSyncTask(this));
                if (subscription.getSubcount() < 0)
                    ;
            } else {
                checkBox.setChecked(true);
            }
            PingBackBean pingBackBean = new PingBackBean("00021017", "", "01165", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e48", "" + subscription.getId());
            pingBackExtra.setMap("e44", subscription.getName());
            pingBackExtra.setMap("e51", "0");
            pingBackExtra.setMap("e83", "0");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, template.getContext());
        }
        // Runs after either branch whatever the result, so the host refreshes even when the call
        // returned something other than 1.
        if (template.getContext() instanceof SelfMediaActivity) {
            SelfMediaActivity selfMediaActivity = (SelfMediaActivity) template.getContext();
            selfMediaActivity.reloadData(false);
        } else if ((template.getContext()) instanceof CategoryActivity) {
            ((CategoryActivity) template.getContext()).notifyData();
        } else if ((template.getContext()) instanceof MediaSearchActivity) {
            ((MediaSearchActivity) template.getContext()).notifyData();
        }
    }

    Template151SubscribeClickListener(Template151 template, Subscription subscriptionItem,
            CheckBox checkBox) {
        this.template = template;
        subscription = subscriptionItem;
        this.checkBox = checkBox;
    }

    final Template151 template;
    final Subscription subscription;
    final CheckBox checkBox;
}
