/*
 * Runs on a worker thread started by InterestTagClickListener and saves a bookmark for the tapped
 * subscription name under the logged-in user.
 */
package viva.reader.fragment;

import java.util.ArrayList;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.util.SharedPreferencesUtil;

class BookmarkSaveRunnable implements Runnable {
    final InterestTagClickListener owner;
    final String name;

    BookmarkSaveRunnable(InterestTagClickListener owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        // Loads the user's subscription list once; the user is found from the login id stored for
        // the fragment's activity.
        ArrayList<SubNew> list = this.owner.fragment.getSubList(this.owner.fragment.activity, DAOFactory.getUserDAO().getUser(Login.getLoginId(this.owner.fragment.activity)).getId());
        for (int i = 0; i < list.size(); i++) {
            SubNew modelWaiter = list.get(i);
            // Every SubNew whose name equals the tapped name is matched, so duplicate names each
            // get a bookmark.
            if (modelWaiter.getName().equals(this.name)) {
                // Sets the bookmark value 1 for the matched entry's magazine id, passed as a
                // string, under the same user id.
                SharedPreferencesUtil.setBookmark(this.owner.fragment.activity, DAOFactory.getUserDAO().getUser(Login.getLoginId(this.owner.fragment.activity)).getId(), "" + modelWaiter.getMagId(), 1);
            }
        }
    }
}
