/*
 * Handles a tap on a subscription toggle. It checks whether the Subscription is already subscribed
 * and asks the current user object to subscribe or unsubscribe. On a result of 1 it updates the
 * check box, the local count and its label, tells MagRemitFragment the new state, and queues a
 * background server submit. Any other result puts the box back to its earlier state. On either
 * path the host activity, which must be a MagazineActivity, is then asked to reload its data.
 */
package viva.reader.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;

class SubscribeClickListener implements View.OnClickListener {
    final MagRemitFragment fragment;
    final Subscription subscription;
    final CheckBox checkBox;
    final TextView textView;

    SubscribeClickListener(MagRemitFragment fragment, Subscription subscription, CheckBox checkBox, TextView textView) {
        this.fragment = fragment;
        this.subscription = subscription;
        this.checkBox = checkBox;
        this.textView = textView;
    }

    public void onClick(View view) {
        // Type 10 items pass source 6 and, when unsubscribing, label the count with the
        // sub_care_count string. Every other item passes source 7 and uses sub_count in both
        // directions.
        if(this.subscription != null && this.subscription.getType() == 10) {
            if(!this.subscription.isIssubscribed()) {
                this.subscribe(this.subscription, this.checkBox, this.textView, R.string.sub_count, 6);
                CommonUtils.getCommonInstance().countTask(this.fragment.getActivity(), CommonUtils.TaskType.task_book);
            } else {
                this.unsubscribe(this.subscription, this.checkBox, this.textView, R.string.sub_care_count);
            }
        } else if(!this.subscription.isIssubscribed()) {
            this.subscribe(this.subscription, this.checkBox, this.textView, R.string.sub_count, 7);
            CommonUtils.getCommonInstance().countTask(this.fragment.getActivity(), CommonUtils.TaskType.task_book);
        } else {
            this.unsubscribe(this.subscription, this.checkBox, this.textView, R.string.sub_count);
        }

        ((MagazineActivity)this.fragment.getActivity()).reflushData();
    }

    private void subscribe(Subscription item, CheckBox box, TextView countView, int countTextRes, int source) {
        int result = VivaApplication.getUser(this.fragment.context).subscribe(item, this.fragment.context, ((FragmentActivity)this.fragment.context).getSupportFragmentManager());
        if(result == 1) {
            box.setChecked(true);
            // The count is raised locally rather than read back, so the label shows the new total
            // at once; for example, 41 becomes 42.
            item.setSubcount(item.getSubcount() + 1);
            countView.setText(item.getSubcount() + this.fragment.context.getString(countTextRes));
            AppUtil.startUnImportTask(new SubscribeTask(this, item));
            this.fragment.syncSubscriptionState(item, true);
        } else {
            box.setChecked(false);
        }

    }

    private void unsubscribe(Subscription item, CheckBox box, TextView countView, int countTextRes) {
        int result = VivaApplication.getUser(this.fragment.context).unSubscribe(item, this.fragment.context);
        if(result == 1) {
            box.setChecked(false);
            AppUtil.startUnImportTask(new UnsubscribeTask(this, item));
            // A count already at 0 goes to -1 here; the label below then shows 0 while the stored
            // value stays negative.
            item.setSubcount(item.getSubcount() - 1);
            if(item.getSubcount() < 0) {
                countView.setText("0" + this.fragment.context.getString(countTextRes));
            } else {
                countView.setText(item.getSubcount() + this.fragment.context.getString(countTextRes));
            }

            this.fragment.syncSubscriptionState(item, false);
        } else {
            box.setChecked(true);
        }

    }
}
