/*
 * Sends the activity's subscription through HttpHelper.submitSub; only when that reports true is
 * the subscription deleted from the cache under the current login id.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;

class InterestUnsubscribeTask implements Runnable {
    final InterestActivity activity;
    InterestUnsubscribeTask(InterestActivity interestActivity) {
        this.activity = interestActivity;
    }

    public void run() {
        // On a false result nothing is cached or removed locally.
        if(!new HttpHelper().submitSub(this.activity.subscription).getData().booleanValue()) {
            return;
        }
        DAOFactory.getSubscriptionDAO().delSubInCache(this.activity.subscription,
                Login.getLoginId(VivaApplication.getAppContext()));
    }
}
