/*
 * Toggles a subscription from its check box row; the subscription's own isIssubscribed flag picks
 * the direction. A result of 1 from the user object commits the change on screen: the box is set,
 * a sync task is started and the local count moves by one. Any other result puts the box back. In
 * both directions the activity's flag is updated and a pingback event is sent, with a code and
 * extra keys that depend on the subscription type.
 */
package viva.reader.activity.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;

class SubscribeClickListener implements View.OnClickListener {

    final DiscoverDetailActivity activity;
    final Subscription subscription;
    final CheckBox checkBox;
    final TextView countView;

    SubscribeClickListener(DiscoverDetailActivity discoverDetailActivity, Subscription subscription, CheckBox checkbox, TextView textView) {
        this.activity = discoverDetailActivity;
        this.subscription = subscription;
        this.checkBox = checkbox;
        this.countView = textView;
    }

    @Override
    public void onClick(View v) {
        if (!subscription.isIssubscribed()) {// 未订阅-->已订阅
            int result = VivaApplication.getUser(activity.context).subscribe(
                    subscription,
                    activity,
                    activity.getSupportFragmentManager());
            // Only result 1 counts as success; other values uncheck the box and leave the count
            // unchanged.
            if (result == 1) {
                checkBox.setChecked(true);
                AppUtil.startUnImportTask(new SubscribeSyncTask(this));
                subscription.setSubcount(subscription.getSubcount() + 1);
                // The count is concatenated with the sub_count string, so 12 becomes 13 and shows
                // as 13 followed by that text.
                countView.setText(subscription.getSubcount()
                        + activity.getString(R.string.sub_count));
            } else {
                checkBox.setChecked(false);
            }

            // Runs whether or not subscribe returned 1.
            activity.updateSubscriptionFlag(subscription, true);
            // The default event serves type 1. Types 2 and 10 replace the bean, and any other type
            // sends the default event with an empty extra.
            PingBackBean pingBackBean = new PingBackBean("00021008", "", "", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            if (subscription.getType() == 1) {
                // Type 1 puts the id under e53, while types 2 and 10 use e48.
                pingBackExtra.setMap("e53", String.valueOf(subscription.getId()));
                pingBackExtra.setMap("e44", subscription.getName());
                pingBackExtra.setMap("e61", "0");
                pingBackExtra.setMap("e66", subscription.getType() + "");
                pingBackExtra.setMap("e51", "1");// 订阅
            } else if (subscription.getType() == 2) {
                pingBackBean = new PingBackBean("00021003", "", "", "");
                pingBackExtra.setMap("e48", subscription.getId() + "");
                pingBackExtra.setMap("e44", subscription.getName());
                pingBackExtra.setMap("e56", "0");
                pingBackExtra.setMap("e51", "1");// 订阅
                pingBackExtra.setMap("e66", subscription.getType() + "");
                // Only a type 2 subscribe is counted as a book task; the unsubscribe branch has no
                // counterpart.
                CommonUtils.getCommonInstance().countTask(activity.context,
                        CommonUtils.TaskType.task_book);
            } else if (subscription.getType() == 10) {
                pingBackBean = new PingBackBean("00021017", "", "01164", "");
                pingBackExtra.setMap("e48", subscription.getId() + "");
                pingBackExtra.setMap("e44", subscription.getName());
                pingBackExtra.setMap("e51", "1");// 订阅
                pingBackExtra.setMap("e83", "1");
            }
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, activity.context);
        } else {
            // Unsubscribe takes only the context, while subscribe also gets the activity and its
            // fragment manager.
            int result = VivaApplication.getUser(activity.context)
                    .unSubscribe(subscription, activity.context);
            if (result == 1) {
                checkBox.setChecked(false);
                AppUtil.startUnImportTask(new UnsubscribeSyncTask(this));
                // The stored count can drop below zero while the label is clamped: 0 becomes -1
                // and shows 0, and a later subscribe brings it back to 0.
                subscription.setSubcount(subscription.getSubcount() - 1);
                if (subscription.getSubcount() < 0) {
                    countView.setText(0 + activity.getString(R.string.sub_count));
                } else {
                    countView.setText(subscription.getSubcount()
                            + activity.getString(R.string.sub_count));
                }
            } else {
                checkBox.setChecked(true);
            }
            // As in the subscribe branch, this runs regardless of the result.
            activity.updateSubscriptionFlag(subscription, false);
            PingBackBean pingBackBean = new PingBackBean("00021008", "", "", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            if (subscription.getType() == 1) {
                pingBackExtra.setMap("e53", String.valueOf(subscription.getId()));
                pingBackExtra.setMap("e44", subscription.getName());
                pingBackExtra.setMap("e61", "0");
                pingBackExtra.setMap("e66", subscription.getType() + "");
                pingBackExtra.setMap("e51", "0");// 取消
            } else if (subscription.getType() == 2) {
                pingBackBean = new PingBackBean("00021003", "", "", "");
                pingBackExtra.setMap("e48", subscription.getId() + "");
                pingBackExtra.setMap("e44", subscription.getName());
                pingBackExtra.setMap("e56", "0");
                pingBackExtra.setMap("e51", "0");// 取消
                pingBackExtra.setMap("e66", subscription.getType() + "");
            } else if (subscription.getType() == 10) {
                pingBackBean = new PingBackBean("00021017", "", "01164", "");
                pingBackExtra.setMap("e48", subscription.getId() + "");
                pingBackExtra.setMap("e44", subscription.getName());
                // Type 10 sends e51 and e83 but no e66 type key.
                pingBackExtra.setMap("e51", "0");
                pingBackExtra.setMap("e83", "1");
            }
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, activity.context);
        }
    }

}
