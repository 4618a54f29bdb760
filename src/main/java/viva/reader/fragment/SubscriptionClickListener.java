/*
 * Opens the screen for a subscription tapped in MagRemitFragment. Type 10 opens InterestActivity
 * with mode 10, type 1 opens InterestActivity with mode 1, and any other type opens BrandActivity
 * with both boolean flags true.
 */
package viva.reader.fragment;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.guidance.Subscription;

class SubscriptionClickListener implements View.OnClickListener {
    final MagRemitFragment fragment;
    final Subscription subscription;

    SubscriptionClickListener(MagRemitFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        // Inside this branch the type is already 10, so the nested checks always pick the
        // InterestActivity call with mode 10.
        if (this.subscription != null && this.subscription.getType() == 10) {
            if (this.subscription.getType() == 1) {
                InterestActivity.invoke(this.fragment.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 1, "");
            } else if (this.subscription.getType() == 10) {
                InterestActivity.invoke(this.fragment.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 10, "");
            } else {
                BrandActivity.invoke(this.fragment.context, this.subscription, true, true, 1);
            }
        } else if (this.subscription.getType() == 1) {
            InterestActivity.invoke(this.fragment.context, this.subscription.getId(), this.subscription.getType(), this.subscription.getUser_id(), 1, "");
        } else {
            BrandActivity.invoke(this.fragment.context, this.subscription, true, true, 1);
        }
    }
}
