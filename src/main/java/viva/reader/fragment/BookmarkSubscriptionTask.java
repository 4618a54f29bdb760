/*
 * Fetches the logged-in user's subscriptions through the fragment and gives bookmark value 1 to
 * every entry whose name equals the given name. The bookmark is keyed by the user id and the
 * entry's magazine id.
 */
package viva.reader.fragment;

import java.util.ArrayList;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.sub.SubNew;
import viva.reader.util.SharedPreferencesUtil;

class BookmarkSubscriptionTask implements Runnable {

    final InterestFragmentForMag fragment;
    final String name;

    BookmarkSubscriptionTask(InterestFragmentForMag interestFragmentForMag, String name) {
        fragment = interestFragmentForMag;
        this.name = name;
    }

    @Override
    public void run() {
        ArrayList<SubNew> list= fragment.getSubNewList(fragment.context, DAOFactory.getUserDAO().getUser(Login.getLoginId(fragment.context)).getId());
        for(int i = 0;i < list.size(); i++) {
            SubNew sn = list.get(i);
            // Matching uses exact, case-sensitive equals. Several entries with the same name each
            // get their own magazine id bookmarked.
            if(sn.getName().equals(name)) {
                SharedPreferencesUtil.setBookmark(fragment.context,
                        DAOFactory.getUserDAO().getUser(
                                Login.getLoginId(fragment.context)).getId(), sn
                                .getMagId()
                                + "", 1);
            }
        }
    }
}
