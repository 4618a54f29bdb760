/*
 * Runnable that calls changeSubscription and then deleteSubscription on the subscription DAO with
 * the same Subscription, in that order. The login id is read from the application context for each
 * call.
 */
package viva.reader.meta;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;

class SubscriptionUpdateTask implements Runnable {
	Subscription subscription;
	@SuppressWarnings("unused")
	Login login;
	SubscriptionUpdateTask(Login login, Subscription sub) {
		this.login = login;
		this.subscription = sub;
	}
	@Override
	public void run() {
		(DAOFactory.getSubscriptionDAO()).changeSubscription(subscription,Login.getLoginId(VivaApplication.getAppContext()));
		(DAOFactory.getSubscriptionDAO()).deleteSubscription(subscription,Login.getLoginId(VivaApplication.getAppContext()));
		}
}
