/*
 * Makes the same server call and cleanup as SubscribeSyncTask: submitSub posts the subscription,
 * and the local row for the login id is deleted only when the server returns true and the flag
 * reads unsubscribed at the moment this runs.
 */
package viva.reader.activity.discover;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UnsubscribeSyncTask implements Runnable {

    final SubscribeClickListener owner;

    UnsubscribeSyncTask(SubscribeClickListener subscribeClickListener) {
        this.owner = subscribeClickListener;
    }

    @Override
    public void run() {
        Result result = new HttpHelper().submitSub(owner.subscription);
        // A null data value throws when unboxed.
        if ((Boolean) result.getData() && !owner.subscription.isIssubscribed()) {
            DAOFactory.getSubscriptionDAO().deleteSubscription(
                    owner.subscription, Login.getLoginId(owner.activity.context));
        }
    }

}
