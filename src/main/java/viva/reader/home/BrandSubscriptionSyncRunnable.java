/*
 * Posts the fragment's subscription state to the server. When the result data is true and the
 * subscription is now unsubscribed, the matching local subscription entry for the current login id
 * is deleted.
 */
package viva.reader.home;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class BrandSubscriptionSyncRunnable implements Runnable {
    final BrandFragment fragment;

    BrandSubscriptionSyncRunnable(BrandFragment fragment) {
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
