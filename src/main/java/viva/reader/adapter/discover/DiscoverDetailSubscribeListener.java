/*
 * Handles a tap on the subscribe control of one child row in the discover detail list. It toggles
 * the subscription through the current user and mirrors the outcome in the row's holder. The
 * subscription's isIssubscribed flag chooses between subscribing and unsubscribing. Only a result
 * of 1 updates the local subscriber count and the count text and sends a pingback event; any other
 * result puts the checkbox and title back to their earlier look. The group and child indexes
 * captured at construction are used only in the pingback payload.
 */
package viva.reader.adapter.discover;

import android.view.View;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class DiscoverDetailSubscribeListener implements View.OnClickListener {
    final DiscoverDetailExpandableAdapter adapter;
    final int childIndex;
    final DiscoverDetailExpandableAdapter.ChildViewHolder holder;
    final int groupIndex;
    final Subscription subscription;

    DiscoverDetailSubscribeListener(DiscoverDetailExpandableAdapter adapter, Subscription subscription, DiscoverDetailExpandableAdapter.ChildViewHolder holder, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.subscription = subscription;
        this.holder = holder;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onClick(View channelView) {
        PingBackBean data = null;
        int i;
        // Not yet subscribed, so try to subscribe. The adapter's fragment manager is passed along
        // with the activity.
        if (!this.subscription.isIssubscribed()) {
            i = VivaApplication.getUser(this.adapter.activity).subscribe(this.subscription, this.adapter.activity, this.adapter.fragmentManager);
            if (i == 1) {
                this.holder.checkBox.setChecked(true);
                this.holder.title.setSelected(true);
                // The count is adjusted locally rather than reloaded. After a success at 120 it
                // becomes 121, and the text is rebuilt from formatCount plus the sub_count string.
                this.subscription.setSubcount(this.subscription.getSubcount() + 1);
                this.holder.count.setText(this.adapter.formatCount(this.subscription.getSubcount()) + this.adapter.activity.getString(R.string.sub_count));
                // The extra carries the subscription name, the row position as group_child (for
                // example 2_5), and the pair id_type.
                PingBackExtra extra = new PingBackExtra();
                extra.setMap("e44", this.subscription.getName());
                extra.setMap("e45", this.groupIndex + "_" + this.childIndex);
                extra.setMap("e48", this.subscription.getId() + "_" + this.subscription.getType());
                // The event code depends on the subscription type. For types other than 1, 2 and 8
                // no bean is built, so data is still null when it is handed to PingBackUtil.
                switch (this.subscription.getType()) {
                    case 1:
                        data = new PingBackBean("011020006", "", "01102", "");
                        data.setJsonBeanExtra(extra);
                        break;
                    case 2:
                        data = new PingBackBean("011020010", "", "01102", "");
                        data.setJsonBeanExtra(extra);
                        break;
                    case 8:
                        data = new PingBackBean("011020013", "", "01102", "");
                        data.setJsonBeanExtra(extra);
                        break;
                }
                PingBackUtil.JsonToString(data, this.adapter.activity);
                return;
            }
            // Any subscribe result other than 1 leaves the row shown as unsubscribed.
            this.holder.checkBox.setChecked(false);
            this.holder.title.setSelected(false);
            return;
        }
        // Already subscribed, so unsubscribe. Again only a return of 1 counts as success.
        i = VivaApplication.getUser(this.adapter.activity).unSubscribe(this.subscription, this.adapter.activity);
        if (i == 1) {
            this.holder.checkBox.setChecked(false);
            this.holder.title.setSelected(false);
            this.subscription.setSubcount(this.subscription.getSubcount() - 1);
            // The stored count can go below zero, but the display is clamped: a count of 0 that
            // drops to -1 shows as "0" plus the suffix.
            if (this.subscription.getSubcount() < 0) {
                this.holder.count.setText("0" + this.adapter.activity.getString(R.string.sub_count));
            } else {
                this.holder.count.setText(this.adapter.formatCount(this.subscription.getSubcount()) + this.adapter.activity.getString(R.string.sub_count));
            }
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e44", this.subscription.getName());
            extra.setMap("e45", this.groupIndex + "_" + this.childIndex);
            extra.setMap("e48", this.subscription.getId() + "_" + this.subscription.getType());
            // Unsubscribe events use their own code for each type and carry the same extra fields.
            switch (this.subscription.getType()) {
                case 1:
                    data = new PingBackBean("011020007", "", "01102", "");
                    data.setJsonBeanExtra(extra);
                    break;
                case 2:
                    data = new PingBackBean("011020011", "", "01102", "");
                    data.setJsonBeanExtra(extra);
                    break;
                case 8:
                    data = new PingBackBean("011020014", "", "01102", "");
                    data.setJsonBeanExtra(extra);
                    break;
            }
            PingBackUtil.JsonToString(data, this.adapter.activity);
            return;
        }
        // Any unsubscribe result other than 1 keeps the row shown as subscribed.
        this.holder.checkBox.setChecked(true);
        this.holder.title.setSelected(true);
    }
}
