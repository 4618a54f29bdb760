/*
 * Drives a page's video link through RecordSetPage into VideoActivity and checks the player it
 * builds: the url, the keep-screen-on flag, and that completion or an error finishes the screen.
 * Both tests share openFromPage. It sends the page's navigation string, drains the main looper and
 * picks the last started VideoActivity intent before Robolectric builds the activity.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.VideoView;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import viva.reader.R;

/** A video of an article page plays full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * The url holds a space and non-ASCII characters, so encoding changes it, and the equality
     * asserts pass only if the app decodes it back exactly.
     */
    private static final String VIDEO = "http://127.0.0.1:18090/video/1001 清晨.mp4";

    @Test
    public void aPagesVideoPlaysFullScreenAndTheScreenClosesWhenItEnds() throws Exception {
        VideoActivity video = openFromPage();
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoview));
        assertEquals(VIDEO, player.getVideoPath());
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is masked out and compared
        // to zero whatever other flags are set.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Calls the registered completion listener directly; passing null for the player works
        // only while the listener ignores that argument.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
    }

    @Test
    public void aPlaybackErrorIsToldAndClosesTheScreen() throws Exception {
        VideoActivity video = openFromPage();
        // As with completion, the null player and the what/extra values 1 and 0 reach the listener
        // unchanged.
        shadowOf((VideoView) video.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    /** The page's script asks for the video with its url encoded; the app decodes it. */
    private static VideoActivity openFromPage() throws Exception {
        // URLEncoder turns the space into '+' and the other characters into %XX in UTF-8, so the
        // app's decoding must undo both.
        RecordSetPage.navigate(RecordSetPage.open(), "js-video____" + URLEncoder.encode(VIDEO, "UTF-8") + "____0____page");
        // Idling runs the posted work so the activity start is recorded before the started intents
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        Intent next;
        // getNextStartedActivity pops one recorded intent per call; the loop drains them all and
        // keeps the last one aimed at VideoActivity. If none matches, intent stays null and the
        // next line fails.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && VideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertEquals(VIDEO, intent.getStringExtra(VideoActivity.KEY_URL));
        // setup() runs create, start, postCreate, resume and visible, so the VideoView and its
        // listeners exist before the test reads them.
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }
}
