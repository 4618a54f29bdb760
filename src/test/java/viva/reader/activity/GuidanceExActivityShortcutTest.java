/*
 * A single test launches GuidanceExActivity three times, each time through the full lifecycle to
 * destroy. After each launch it counts only the launcher shortcut broadcasts sent since a recorded
 * point. The guide is marked as already seen, so each launch behaves like a returning user's
 * start. Between the second and third launch, installedVersion raises the package's versionCode;
 * the third launch must then replace the shortcut and store the new version.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.Replacements;
import viva.reader.fragment.guidance.GuidanceGiftFragment;

/** The launch screen puts its shortcut on the launcher once per installed version. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceExActivityShortcutTest {

    /**
     * The launcher's broadcast actions; shortcuts uses them to pick these out of everything else
     * the app broadcasts.
     */
    private static final String INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    @Test
    public void theShortcutIsInstalledOnceAndRenewedAfterAnUpdate() throws Exception {
        Replacements.start();
        Application app = RuntimeEnvironment.getApplication();
        // Storing GUIDE_VERSION marks the first-run guide as already shown.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("guideVersion", GuidanceGiftFragment.GUIDE_VERSION).commit();

        launch();
        // Starting from 0 takes in every shortcut broadcast the app has sent so far.
        List<Intent> first = shortcuts(0);
        assertEquals(1, first.size());
        assertEquals(INSTALL, first.get(0).getAction());
        assertEquals("Viva", first.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // EXTRA_SHORTCUT_INTENT carries the intent the icon starts: ACTION_MAIN aimed at
        // GuidanceExActivity.
        Intent target = first.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GuidanceExActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, target.getAction());

        // the same version (the manifest's, 1) again: nothing
        int sent = shadowOf(app).getBroadcastIntents().size();
        launch();
        assertEquals(0, shortcuts(sent).size());

        // a newer version: the old shortcut goes (twice, as the app sends it) and a new one comes
        sent = shadowOf(app).getBroadcastIntents().size();
        // Raises the version number above the one stored after the first launch, as an update
        // would.
        installedVersion(2);
        launch();
        List<String> actions = new ArrayList<String>();
        for (Intent i : shortcuts(sent)) {
            actions.add(i.getAction());
        }
        // The order matters: both uninstalls come before the install.
        assertEquals(java.util.Arrays.asList(UNINSTALL, UNINSTALL, INSTALL), actions);
        // The installed version is stored under shortcut in the first_tip preferences, so the next
        // launch with version 2 sends nothing.
        assertEquals(2, app.getSharedPreferences(GuidanceExActivity.first_tip, 0).getInt("shortcut", 0));
    }

    private static void installedVersion(int code) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the package info that Robolectric's package manager returns, so the app reads
        // the new versionCode the next time it asks.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    private static void launch() {
        // Taking the activity all the way to destroy makes every launch a fresh start, like
        // closing and reopening the app.
        Robolectric.buildActivity(GuidanceExActivity.class).setup().pause().stop().destroy();
    }

    /** The shortcut broadcasts sent since the first from ones. */
    private static List<Intent> shortcuts(int from) {
        List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        List<Intent> l = new ArrayList<Intent>();
        // from has to be a count read earlier, no larger than the list's size, or subList throws;
        // the broadcasts keep the order they were sent in.
        for (Intent i : all.subList(from, all.size())) {
            if (INSTALL.equals(i.getAction()) || UNINSTALL.equals(i.getAction())) {
                l.add(i);
            }
        }
        return l;
    }
}
