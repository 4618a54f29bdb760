package viva.reader.widget;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;

/**
 * Background sync after an unsubscribe click, using the same submitSub call as the subscribe path.
 */
class UnsubscribeSyncTask implements Runnable {

    public void run() {
        HttpHelper httphelper = new HttpHelper();
        // getData() must be a non-null Boolean. Only true clears the cached entry for the current
        // login id.
        if (httphelper.submitSub(subscribeclicklistener.subscription).getData()) {
            DAOFactory.getSubscriptionDAO().delSubInCache(subscribeclicklistener.subscription,
                    Login.getLoginId(subscribeclicklistener.template.getContext()));
        }
    }

    UnsubscribeSyncTask(Template151SubscribeClickListener template151subscribeclicklistener) {
        subscribeclicklistener = template151subscribeclicklistener;
    }

    final Template151SubscribeClickListener subscribeclicklistener;
}
