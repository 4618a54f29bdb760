/*
 * Flags as bookmarked, with value 1, each subscribed magazine whose name equals the given name. It
 * queries the logged-in user's subscription list and stores the flag keyed by user id and magazine
 * id.
 */
package viva.reader.home;

import java.util.ArrayList;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.util.SharedPreferencesUtil;

class MagazineBookmarkRunnable implements Runnable {
	MagazineBookmarkRunnable(MagazineActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	final MagazineActivity activity;

	private final String name;

    @Override
    public void run() {
        ArrayList subscription = activity.queryList(activity, DAOFactory.getUserDAO().getUser(Login.getLoginId(activity)).getId());
        for (int i = 0; i < subscription.size(); i++) {
            SubNew subNew = (SubNew) subscription.get(i);
            // Every match is flagged, not only the first, and the user is looked up again for each
            // match; a null name matches nothing.
            if (subNew.getName().equals(name)) {
                SharedPreferencesUtil.setBookmark(activity, DAOFactory.getUserDAO().getUser(Login.getLoginId(activity)).getId(), subNew.getMagId() + "", 1);
            }
        }
    }
}
