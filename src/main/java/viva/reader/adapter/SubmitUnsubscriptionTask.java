/*
 * A Runnable that SubscribeClickListener2 hands to AppUtil.startUnImportTask after a successful
 * local unsubscribe. It passes the subscription to HttpHelper.submitSub. When that result's data
 * is true, it removes the cached subscription for the current login id, which is taken from the
 * listener's adapter context.
 */
package viva.reader.adapter;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubmitUnsubscriptionTask implements Runnable {
    SubmitUnsubscriptionTask(SubscribeClickListener2 listener,
            Subscription subscription) {
        super();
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
