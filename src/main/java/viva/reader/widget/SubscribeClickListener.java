/*
 * Toggles a subscription from a Template122View order button. The view's subscribeState picks the
 * branch: 1 unsubscribes and 0 subscribes. When the user object's call returns 1, the listener
 * updates the label and colour of the first or second order view, adjusts the subscription count
 * shown in subCountView, and starts a background task. Any other state value makes a click do
 * nothing.
 */
package viva.reader.widget;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;

/*package*/ class SubscribeClickListener implements View.OnClickListener {
    final Template122View view;
    final Subscription subscription;
    /**
     * 0 targets firstOrderView; any other value targets secondOrderView.
     */
    final int index;

    SubscribeClickListener(Template122View view, Subscription subscription, int index) {
        this.view = view;
        this.subscription = subscription;
        this.index = index;
    }

    public void onClick(View clickedView) {
        if(this.view.subscribeState == 1) {
            // The shared discover item's flag changes before the call, so it changes even when
            // unSubscribe does not return 1.
            if(CommonUtils.getCommonInstance().mediaDiscoverItem != null) {
                CommonUtils.getCommonInstance().mediaDiscoverItem.setIssubscribed(false);
            }

            // Only a return of 1 updates the state, text, colour and count.
            if(VivaApplication.getUser(this.view.context).unSubscribe(this.subscription, this.view.context) == 1) {
                this.view.subscribeState = 0;
                if(this.index == 0) {
                    this.view.firstOrderView.setText(R.string.order);
                } else {
                    this.view.secondOrderView.setText(R.string.order);
                }

                if(this.index == 0) {
                    this.view.firstOrderView.setTextColor(Color.parseColor("#ff6c6c"));
                } else {
                    this.view.secondOrderView.setTextColor(Color.parseColor("#ff6c6c"));
                }

                AppUtil.startUnImportTask(new UnsubscribeTask(this));
                // For example, a count of 10 becomes 9 and is shown through formatCount.
                this.subscription.setSubcount(this.subscription.getSubcount() - 1);
                this.view.subCountView.setText(this.view.formatCount(this.subscription.getSubcount()));
            }
        } else if(this.view.subscribeState == 0) {
            if(CommonUtils.getCommonInstance().mediaDiscoverItem != null) {
                CommonUtils.getCommonInstance().mediaDiscoverItem.setIssubscribed(true);
            }

            // A context that is not a FragmentActivity skips subscribe entirely, leaving only the
            // flag change above.
            if(this.view.context instanceof FragmentActivity && VivaApplication.getUser(this.view.context).subscribe(this.subscription, (FragmentActivity)this.view.context, ((FragmentActivity)this.view.context).getSupportFragmentManager()) == 1) {
                this.subscription.setSubcount(this.subscription.getSubcount() + 1);
                this.view.subCountView.setText(this.view.formatCount(this.subscription.getSubcount()));
                if(this.index == 0) {
                    this.view.firstOrderView.setText(R.string.has_order);
                } else {
                    this.view.secondOrderView.setText(R.string.has_order);
                }

                if(this.index == 0) {
                    this.view.firstOrderView.setTextColor(Color.parseColor("#cccccc"));
                } else {
                    this.view.secondOrderView.setTextColor(Color.parseColor("#cccccc"));
                }

                // The state flips only on the success path, so the next click takes the
                // unsubscribe branch.
                this.view.subscribeState = 1;
                AppUtil.startUnImportTask(new SubscribeTask(this));
            }
        }

    }
}
