/*
 * Toggles a subscription from its card in the discover magazine pager. The subscription's own
 * isIssubscribed flag decides whether to subscribe or unsubscribe through the current user. Type
 * 10 subscriptions label their count with the sub_care_count string and all others use sub_count.
 * Both helpers update the checkbox and the unformatted count text only when the user call returns
 * 1; otherwise they set the checkbox back to the state it had before the tap.
 */
package viva.reader.adapter.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;

class SubscribeToggleListener2 implements View.OnClickListener {
    final CheckBox checkBox;
    final TextView countView;
    final DiscoverMagPagerAdapter adapter;
    final Subscription subscription;

    SubscribeToggleListener2(DiscoverMagPagerAdapter adapter, Subscription subscription, CheckBox checkBox, TextView countView) {
        this.adapter = adapter;
        this.subscription = subscription;
        this.checkBox = checkBox;
        this.countView = countView;
    }

    @Override
    public void onClick(View channelView) {
        // Only the count suffix string differs between the type 10 path and the path for every
        // other type.
        if (this.subscription == null || this.subscription.getType() != 10) {
            if (!this.subscription.isIssubscribed()) {
                subscribeItem(this.subscription, this.checkBox, this.countView, R.string.sub_count, 7);
            } else {
                unsubscribeItem(this.subscription, this.checkBox, this.countView, R.string.sub_count);
            }
        } else if (!this.subscription.isIssubscribed()) {
            subscribeItem(this.subscription, this.checkBox, this.countView, R.string.sub_care_count, 6);
        } else {
            unsubscribeItem(this.subscription, this.checkBox, this.countView, R.string.sub_care_count);
        }
    }

    /**
     * On success the stored count goes up and is written without formatting: 41 becomes "42"
     * followed by the suffix string.
     */
    private void subscribeItem(Subscription subscription, CheckBox checkBox, TextView countView, int countSuffixResId, int type) {
        if (VivaApplication.getUser(this.adapter.context).subscribe(subscription, this.adapter.context, this.adapter.fragmentManager) == 1) {
            checkBox.setChecked(true);
            subscription.setSubcount(subscription.getSubcount() + 1);
            countView.setText(subscription.getSubcount() + this.adapter.context.getString(countSuffixResId));
            return;
        }
        checkBox.setChecked(false);
    }

    /**
     * After a decrement the stored count may be negative. In that case the text shows "0" plus the
     * suffix instead.
     */
    private void unsubscribeItem(Subscription subscription, CheckBox checkBox, TextView countView, int countSuffixResId) {
        if (VivaApplication.getUser(this.adapter.context).unSubscribe(subscription, this.adapter.context) == 1) {
            checkBox.setChecked(false);
            subscription.setSubcount(subscription.getSubcount() - 1);
            if (subscription.getSubcount() < 0) {
                countView.setText("0" + this.adapter.context.getString(countSuffixResId));
                return;
            }
            countView.setText(subscription.getSubcount() + this.adapter.context.getString(countSuffixResId));
            return;
        }
        checkBox.setChecked(true);
    }
}
