/*
 * Runnable that looks up the logged-in user's id and loads that user's subscriptions into the
 * magazine activity.
 */
package viva.reader.home;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;

class MagazineUserRunnable implements Runnable {
	MagazineUserRunnable(MagazineActivity activity) {
		this.activity = activity;
	}

	final MagazineActivity activity;

	public void run() {
		activity.loadSubscriptions(activity, DAOFactory.getUserDAO().getUser(Login.getLoginId(activity)).getId());
	}
}
