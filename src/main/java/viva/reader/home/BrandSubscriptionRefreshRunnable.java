/*
 * Submits the fragment's current subscription to the server through HttpHelper. Only when the
 * server reports success and the subscription is no longer marked subscribed is the local record
 * deleted for the logged-in id.
 */
package viva.reader.home;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class BrandSubscriptionRefreshRunnable implements Runnable {
    final BrandFragment fragment;

    BrandSubscriptionRefreshRunnable(BrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        Result<Boolean> result = httpHelper.submitSub(fragment.subscription);

        boolean success = result.getData();
        if (success && !fragment.subscription.isIssubscribed()) {
            DAOFactory.getSubscriptionDAO().deleteSubscription(fragment.subscription, Login.getLoginId(fragment.getActivity()));
        }
    }
}
