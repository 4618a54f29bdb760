/*
 * Sends the listener's subscription through HttpHelper.submitSub. When the result data is true, it
 * deletes that subscription from the cached subscriptions for the current login id.
 */
package viva.reader.widget;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;

/**
 * Started through AppUtil.startUnImportTask after a successful unsubscribe.
 */
class UnsubscribeTask implements Runnable {
    final SubscribeClickListener parent;

    UnsubscribeTask(SubscribeClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        Boolean sub = new HttpHelper().submitSub(this.parent.subscription).getData();
        if(sub) {
            DAOFactory.getSubscriptionDAO().delSubInCache(this.parent.subscription, Login.getLoginId(VivaApplication.getAppContext()));
        }
    }
}
