/*
 * A Runnable that SubscribeClickListener2 hands to AppUtil.startUnImportTask after a successful
 * local subscribe. It submits the subscription through HttpHelper.submitSub. Only when the
 * result's data is true does it delete the cached subscription entry for the login id read from
 * the listener's adapter context.
 */
package viva.reader.adapter;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubmitSubscriptionTask implements Runnable {
    SubmitSubscriptionTask(SubscribeClickListener2 listener,
            Subscription subscription) {
        this.listener = listener;
        this.subscription = subscription;
    }

    final SubscribeClickListener2 listener;
    final Subscription subscription;

    @Override
    public void run() {
        HttpHelper helper = new HttpHelper();
        if (helper.submitSub(subscription).getData()) {
            DAOFactory.getSubscriptionDAO().delSubInCache(
                    subscription, Login.getLoginId(listener.adapter.context));
        }
    }
}
