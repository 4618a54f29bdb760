/*
 * Runnable that first adds the subscription to the subscription DAO and then calls
 * changeSubscription on it, in that order. Each call uses the login id read from the application
 * context.
 */
package viva.reader.meta;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;

class SubscriptionAddTask implements Runnable {
	Subscription subscription;
	@SuppressWarnings("unused")
	Login login;
	SubscriptionAddTask(Login login, Subscription sub) {
		this.login = login;
		this.subscription = sub;
	}
	@Override
	public void run() {
		(DAOFactory.getSubscriptionDAO()).addSubscription(subscription,Login.getLoginId(VivaApplication.getAppContext()));
		(DAOFactory.getSubscriptionDAO()).changeSubscription(subscription,Login.getLoginId(VivaApplication.getAppContext()));
		}
	}
