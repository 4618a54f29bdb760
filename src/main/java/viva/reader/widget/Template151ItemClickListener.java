/*
 * Opens the page for a tapped Template151 subscription item after storing the item on the current
 * user. Types 1 and 10 open InterestActivity and repeat the type as an argument, and type 10 also
 * stores the item in a shared CommonUtils field. Every other type opens BrandActivity.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.activity.BrandActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.CommonUtils;

class Template151ItemClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        // Runs before any branch, so the subscription is recorded on the user for every type.
        VivaApplication.getUser(template.getContext()).putSubscription(subscription);
        if (subscription.getType() == 1) {
            InterestActivity.invoke(template.getContext(), subscription.getId(),
                    subscription.getType(), subscription.getUser_id(), 1, "");
        } else if (subscription.getType() == 10) {
            InterestActivity.invoke(template.getContext(), subscription.getId(),
                    subscription.getType(), subscription.getUser_id(), 10, "");
            CommonUtils.getCommonInstance().mediaDiscoverItem = subscription;
        } else {
            BrandActivity.invoke(template.getContext(), subscription, false, 1);
        }
    }

    Template151ItemClickListener(Template151 template, Subscription subscriptionItem) {
        this.template = template;
        subscription = subscriptionItem;
    }

    final Template151 template;
    final Subscription subscription;
}
