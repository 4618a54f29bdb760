/*
 * Drives the live-streaming flow through Robolectric activities: the me screen's live entry, the
 * verification screen that needs a title and a cover picture, and the push screen that the
 * server's answer opens. Activities are not started for real; the helper started empties the
 * application's record of started intents, and the test builds each next activity from the intent
 * it finds. The second test checks the push screen's network line with the connection turned off.
 */
package com.solnorix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.solnorix.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.Replacements;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/** A streamer's verification on the "me" page, then the push. */
@RunWith(RobolectricTestRunner.class)
public class LivePushActivityTest {

    @Test
    public void aVerifiedStreamerStartsAndStopsThePush() throws Exception {
        Replacements.start();
        Context context = RuntimeEnvironment.getApplication();
        Screens.online(true);
        // The visitor's uid ends the push address expected further down.
        int uid = PhoneLogin.visitor();

        // the live entry of the "me" screen opens the verification
        MeActivityMe me = Robolectric.buildActivity(MeActivityMe.class).setup().get();
        assertEquals(android.view.View.VISIBLE, me.findViewById(Utils.getId(me, "me_layout_live")).getVisibility());
        me.findViewById(Utils.getId(me, "me_layout_live")).performClick();
        final LivePushPersonalVerifyActivity verify = Robolectric.buildActivity(LivePushPersonalVerifyActivity.class,
                started(LivePushPersonalVerifyActivity.class)).setup().get();
        // the screen draws its own title bar, with no action bar over it
        assertNull(verify.getActionBar());
        ((EditText) verify.findViewById(Utils.getId(verify, "et_key"))).setText("周末读书会");

        // starting without a cover is refused
        verify.findViewById(Utils.getId(verify, "btn_gorecord")).performClick();
        // The refusal is seen only through the text of the latest toast.
        assertEquals("请设置封面图", ShadowToast.getTextOfLatestToast());

        // a picture picked from the gallery becomes the cover
        verify.findViewById(Utils.getId(verify, "tv_upload")).performClick();
        Intent pick = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real JPEG in the cache directory gives the gallery result a file the screen can turn
        // into the cover.
        File picture = new File(context.getCacheDir(), "cover.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(verify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertNotNull(verify.coverFile);
        assertTrue(verify.coverFile.exists());

        // the cover and title go to the server, whose answer opens the push screen
        int uploads = Replacements.content.getRequests("live_verify_url").size();
        verify.findViewById(Utils.getId(verify, "btn_gorecord")).performClick();
        final Intent[] push = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds; the wait repeats until
        // the push screen has been started.
        Replacements.await(() -> (push[0] = started(LivePushActivity.class)) != null);
        assertEquals("周末读书会", Replacements.content.getRequests("live_verify_url").get(uploads).get("title"));
        assertEquals("rtmp://127.0.0.1/live/push/" + uid, push[0].getStringExtra("url"));

        LivePushActivity pusher = Robolectric.buildActivity(LivePushActivity.class, push[0]).setup().get();
        pusher.findViewById(Utils.getId(pusher, "layout_control")).performClick();
        // Runs the work posted to the main looper before the push state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pusher.pushing);
        assertTrue(pusher.pusher.isPushing());

        // A second tap on the same control is expected to stop the push with no looper idle in
        // between.
        pusher.findViewById(Utils.getId(pusher, "layout_control")).performClick();
        assertFalse(pusher.pushing);
        assertFalse(pusher.pusher.isPushing());
    }

    /** While the phone has no connection, the push screen says so instead of naming Wi-Fi. */
    @Test
    public void withoutAConnectionThePushScreenSaysThereIsNoNetwork() throws Exception {
        Screens.online(false);
        LivePushActivity pusher = Robolectric.buildActivity(LivePushActivity.class,
                new Intent().putExtra("url", "rtmp://127.0.0.1/live/push/1")).setup().get();
        // The status report is passed in directly with an empty bundle; the expected line carries
        // a speed of 0.
        pusher.onNetStatus(new Bundle());
        assertEquals("无网络，当前速度：0KB/S", Screens.text(pusher, Utils.getId(pusher, "tv_net_speed")));
    }

    /**
     * Takes every queued started intent and returns the last whose component is target, or null;
     * each call consumes what it reads, so an intent can be found only once.
     */
    private static Intent started(Class<?> target) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are passed over.
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }
}
