package viva.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import viva.reader.Replacements;
import viva.reader.widget.ToastUtils;

/**
 * A toast asked for from a background thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastRunnableTest {

    /** The toast is shown and the thread that asked for it ends. */
    @Test
    public void aToastFromABackgroundThreadIsShownAndTheThreadEnds() throws Exception {
        Replacements.start();
        // a fresh ToastUtils, without a toast an earlier test made
        ToastUtils.instance().cancle();
        Thread thread = new Thread(new ToastRunnable("已保存"));
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);

        assertFalse(thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
