package viva.reader.mine;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import viva.reader.activity.TabHome;
import viva.reader.mine.activity.MeActivityMe;

/**
 * Opens the home screen on its "mine" tab, the way the app switches to it. Robolectric does not
 * run the activities a TabActivity hosts, so the tab's content (MeActivityMe, started from the
 * tab's own intent) is started beside the running home screen.
 */
public final class MeTab {

    private MeTab() {
    }

    public static TabHome home() {
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 4);
        Intent intent = Screens.started(TabHome.class);
        return Robolectric.buildActivity(TabHome.class, intent).setup().get();
    }

    public static MeActivityMe open() {
        home();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MeActivityMe.class);
        return Robolectric.buildActivity(MeActivityMe.class, tab).setup().get();
    }
}
