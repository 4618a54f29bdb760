package viva.reader.fragment.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import viva.reader.activity.TabHome;
import viva.reader.home.CommunityActivity;
import viva.reader.mine.Screens;

/**
 * Opens the home screen on its community tab. Robolectric does not run the activities a TabActivity
 * hosts, so the tab's content (CommunityActivity, from the tab's own intent) is started beside it.
 */
public final class CommunityTab {

    private CommunityTab() {
    }

    /** The running home screen (started on the tab given), the screen from which the app opens the others. */
    public static TabHome home(int tab) {
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, tab);
        return Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
    }

    public static CommunityActivity open() {
        TabHome home = home(3);
        return Robolectric.buildActivity(CommunityActivity.class, new Intent(home, CommunityActivity.class)).setup().get();
    }

    /** The page of the given class the activity shows (or keeps beside the shown one). */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }
}
