/*
 * Reports how many more items the logged-in user may collect.
 */
package viva.reader.app;

import android.app.Activity;
import android.preference.PreferenceManager;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;

public class CollectUtil {
    public static final String PREF_KEY_COLLECT_REMAIN_COUNT = "collect_remain_count";

    public static int getCollectedRemainCount(Activity context) {
        int user_type = DAOFactory.getUserDAO().getUser(
                Login.getLoginId(context)).getUser_type();
        // User types 2, 3, 4 and 5 get Integer.MAX_VALUE, so any remaining-count check passes;
        // other types read the stored count, which defaults to 5 when none is saved.
        if (user_type == 3 || user_type == 2 || user_type == 4
                || user_type == 5) {
            return Integer.MAX_VALUE;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    PREF_KEY_COLLECT_REMAIN_COUNT, 5);
        }
    }
}
