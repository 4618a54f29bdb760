/*
 * Subscribes or unsubscribes when a row's checkbox is tapped, choosing which by the subscription's
 * current state. When the user object returns 1, it updates the checkbox, the title's selected
 * state and the locally adjusted count, and builds a pingback whose action id depends on the type
 * and the direction. Any other result puts the checkbox back to its previous state. In every case
 * it ends by calling adapter.updateSubCountView.
 */
package viva.reader.adapter.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class SubscribeToggleListener implements View.OnClickListener {

    final DiscoverDetailAdapter adapter;
    final Subscription subscription;

    final CheckBox checkBox;
    final TextView titleView;
    final TextView countView;
    /**
     * List position of the row, sent as e45 in the pingback.
     */
    final int position;

    SubscribeToggleListener(DiscoverDetailAdapter adapter, Subscription subscription,
                            CheckBox checkBox, TextView titleView, TextView countView, int position)
    {
        this.adapter = adapter;
        this.subscription = subscription;
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.countView = countView;
        this.position = position;
    }

    public void onClick(View view) {
        // 订阅
        PingBackBean pbb = null;
        if (!subscription.isIssubscribed()) {
            // Only a return value of 1 counts as success.
            if (VivaApplication.getUser(adapter.activity).subscribe(
                    subscription, adapter.activity, adapter.fragmentManager) == 1) {
                checkBox.setChecked(true);
                titleView.setSelected(true);
                // The count is changed locally by one, with no new value fetched, so 99 becomes
                // 100.
                subscription.setSubcount(subscription.getSubcount() + 1);
                countView.setText(adapter.formatCount((subscription.getSubcount()))
                        +adapter.activity.getString(R.string.sub_count));
                PingBackExtra pbe = new PingBackExtra();
                pbe.setMap("e44",subscription.getName());
                pbe.setMap("e45", position + "");
                pbe.setMap("e48", subscription.getId()+"_"+subscription.getType());
                // Subscribe action ids are chosen by type: 1, 2 and 8 each have their own.
                switch(subscription.getType()) {
                    case 1: {
                        pbb = new PingBackBean("011020006" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    case 2: {
                        pbb = new PingBackBean("011020010" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    case 8: {
                        pbb = new PingBackBean("011020013" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    default: {

                    }break;
                }
                PingBackUtil.JsonToString(pbb,adapter.activity);
            } else {
                // The checkbox has already toggled itself by the time onClick runs, so a failed
                // subscribe must uncheck it again to match the real state.
                checkBox.setChecked(false);
                titleView.setSelected(false);
            }
            // 取消订阅
        } else {
            if (VivaApplication.getUser(adapter.activity).unSubscribe(subscription,
                    adapter.activity) == 1) {
                checkBox.setChecked(false);
                titleView.setSelected(false);
                // After a successful unsubscribe the local count drops by one; a result below zero
                // is shown as "0".
                subscription.setSubcount(subscription.getSubcount() - 1);
                if (subscription.getSubcount() < 0) {
                    countView.setText("0" +adapter.activity.getString(R.string.sub_count));
                } else {
                    countView.setText(adapter.formatCount(subscription.getSubcount()) +adapter.activity.getString(R.string.sub_count));
                }
                PingBackExtra pbe = new PingBackExtra();
                pbe.setMap("e44", subscription.getName());
                pbe.setMap("e45", position + "");
                pbe.setMap("e48", subscription.getId()+"_"+subscription.getType());
                // Unsubscribe action ids differ from the subscribe ids for the same types.
                switch(subscription.getType()) {
                    case 1: {
                        pbb = new PingBackBean("011020007" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    case 2: {
                        pbb = new PingBackBean("011020011" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    case 8: {
                        pbb = new PingBackBean("011020014" ,"","01102","");
                        pbb.setJsonBeanExtra(pbe);
                    }break;
                    default: {

                    }break;
                }
                PingBackUtil.JsonToString(pbb,adapter.activity);
            } else {
                // A failed unsubscribe puts the checkbox back to checked, undoing its automatic
                // toggle.
                checkBox.setChecked(true);
                titleView.setSelected(true);
            }
        }
        // Runs after both success and failure, so the summary always reflects the stored counts.
        adapter.updateSubCountView();
    }

}
