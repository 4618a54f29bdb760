/*
 * Background step after an unsubscribe. It submits the parent listener's subscription through
 * HttpHelper and, when the response data is true, deletes it from the subscription cache for the
 * logged-in user.
 */
package viva.reader.widget;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;

class UnsubscribeSyncTask implements Runnable {

    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        if (httpHelper.submitSub(parent.subscription).getData()) {
            DAOFactory.getSubscriptionDAO().delSubInCache(parent.subscription,
                    Login.getLoginId(parent.template.getContext()));
        }
    }

    UnsubscribeSyncTask(Template151SubscribeClickListener parent) {
        this.parent = parent;
    }

    final Template151SubscribeClickListener parent;
}
