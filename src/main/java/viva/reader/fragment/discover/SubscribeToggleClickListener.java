/*
 * Toggles the subscription for one Subscription row in DiscoverMediaFragment. Depending on
 * isIssubscribed it calls the current user's subscribe or unSubscribe, then sets the checkbox from
 * the result code and, when the result is 1, moves the row's subscriber count and label by one.
 * Both branches then send the same pingback event, with e51 set to 1 for a subscribe attempt and 0
 * for an unsubscribe attempt, whether or not the call succeeded.
 */
package viva.reader.fragment.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

/**
 * Subscription item: Subscribe / Unsubscribe
 */
class SubscribeToggleClickListener implements View.OnClickListener {
    final DiscoverMediaFragment fragment;
    final Subscription subscription;
    final CheckBox subscribeCheckBox;
    final TextView subCountText;

    SubscribeToggleClickListener(DiscoverMediaFragment fragment, Subscription subscription,
                                 CheckBox subscribeCheckBox, TextView subCountText) {
        this.fragment = fragment;
        this.subscription = subscription;
        this.subscribeCheckBox = subscribeCheckBox;
        this.subCountText = subCountText;
    }

    @Override
    public void onClick(View v) {
        // The branch follows the model's subscribed flag, not the checkbox; a CheckBox toggles
        // itself before its click listener runs, so the setChecked calls below force it to match
        // the outcome.
        if (!this.subscription.isIssubscribed()) {
            int result = VivaApplication.getUser(this.fragment.getActivity())
                    .subscribe(this.subscription,
                            this.fragment.getActivity(),
                            this.fragment.getFragmentManager());
            // Only result 1 counts as success, and any other code unchecks the box again. Example:
            // subcount 41 becomes 42 and the label shows 42 followed by the sub_care_count text.
            if (result == 1) {
                this.subscribeCheckBox.setChecked(true);
                subscription.setSubcount(subscription.getSubcount() + 1);
                this.subCountText.setText(subscription.getSubcount() +
                        this.fragment.getActivity().getString(R.string.sub_care_count));
            } else {
                this.subscribeCheckBox.setChecked(false);
            }

            PingBackBean b = new PingBackBean("00021008",
                    "", "", "");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e53", String.valueOf(subscription.getId()));
            extra.setMap("e44", subscription.getName());
            extra.setMap("e61", "0");
            extra.setMap("e66", subscription.getType() + "");
            extra.setMap("e51", "1");
            b.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(b, fragment.getActivity());
        } else {
            int result = VivaApplication.getUser(this.fragment.getActivity())
                    .unSubscribe(this.subscription,
                            this.fragment.getActivity());
            if (result == 1) {
                this.subscribeCheckBox.setChecked(false);
                // The stored count may drop below zero, but the label is clamped: subcount 0
                // becomes -1 and the label reads 0 followed by the sub_care_count text.
                subscription.setSubcount(subscription.getSubcount() - 1);
                if (subscription.getSubcount() < 0) {
                    this.subCountText.setText("0" +
                            this.fragment.getActivity().getString(R.string.sub_care_count));
                } else {
                    this.subCountText.setText(subscription.getSubcount() +
                            this.fragment.getActivity().getString(R.string.sub_care_count));
                }
            } else {
                // A failed unsubscribe re-checks the box so it still shows the subscription as
                // active.
                this.subscribeCheckBox.setChecked(true);
            }

            PingBackBean b = new PingBackBean("00021008",
                    "", "", "");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e53", String.valueOf(subscription.getId()));
            extra.setMap("e44", subscription.getName());
            extra.setMap("e61", "0");
            extra.setMap("e66", subscription.getType() + "");
            extra.setMap("e51", "0");
            b.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(b, fragment.getActivity());
        }
    }
}
