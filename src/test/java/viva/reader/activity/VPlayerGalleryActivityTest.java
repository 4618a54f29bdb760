/*
 * Opens the picture viewer as a page does: the page navigates to a "js-imgInfo" address that
 * carries an index and the comma-separated picture addresses. The test then finds the viewer's
 * intent among the started activities. The page counter, paging, saving and the empty-list case
 * are checked through the viewer's views, its toasts and the Glide cache file of the shown
 * picture. The single-picture mode is opened through invoke with a drawable resource.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.glideutil.GlideUtil;

/** A page's pictures open in the full-screen viewer, which pages through them and saves one once. */
@RunWith(RobolectricTestRunner.class)
public class VPlayerGalleryActivityTest {

    @Test
    public void aPagesPicturesArePagedAndOneIsSavedOnce() throws Exception {
        // nanoTime makes the picture addresses differ on every run.
        String base = "http://127.0.0.1:18090/img/gallery" + System.nanoTime();
        final String[] pictures = {base + "a.jpg", base + "b.jpg", base + "c.jpg"};
        // The address carries index 1, then the three picture addresses joined by commas, as the
        // string is built here.
        RecordSetPage.navigate(RecordSetPage.open(), "js-imgInfo____1____" + pictures[0] + "," + pictures[1] + "," + pictures[2]);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        Intent next;
        // Drains every started activity and keeps the last one aimed at the viewer, so other
        // starts do not matter.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && VPlayerGalleryActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        VPlayerGalleryActivity gallery = Robolectric.buildActivity(VPlayerGalleryActivity.class, intent).setup().get();
        TextView index = (TextView) gallery.findViewById(R.id.page_index_textview);
        // Index 1 is zero-based, so the counter shows the second of three pictures.
        assertEquals("2 / 3", index.getText().toString());
        ((ViewPager) gallery.findViewById(R.id.gallery)).setCurrentItem(2);
        // Moving the pager to item 2 updates the counter to the last picture.
        assertEquals("3 / 3", index.getText().toString());

        // the shown picture is downloaded, then saved to the gallery; a second save is refused
        Replacements.await(() -> GlideUtil.getImageCacheFile(pictures[2]).exists());
        gallery.findViewById(R.id.save).performClick();
        Replacements.await(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        gallery.findViewById(R.id.save).performClick();
        // The second save only shows a toast, and the picture is not saved again.
        assertEquals("图片已保存过了", ShadowToast.getTextOfLatestToast());
    }

    /** The single picture viewer (the QR code) stays open when its share button is tapped. */
    @Test
    public void theSinglePictureViewerTakesAShareTap() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke takes a drawable resource instead of picture addresses.
        VPlayerGalleryActivity.invoke(from, R.drawable.qrcode_mr_viva);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VPlayerGalleryActivity gallery = Robolectric.buildActivity(VPlayerGalleryActivity.class, intent).setup().get();
        gallery.findViewById(R.id.share_picture).performClick();
        // Runs the work posted by the share tap before the viewer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gallery.isFinishing());
    }

    /** A page without pictures, whose picture list arrives empty, opens no viewer. */
    @Test
    public void aPageWithoutPicturesOpensNoViewer() throws Exception {
        // Index 0 with nothing after the last separator gives an empty picture list.
        RecordSetPage.navigate(RecordSetPage.open(), "js-imgInfo____0____");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Each started activity is checked in turn, and none may be the viewer.
            assertFalse(next.getComponent() != null && VPlayerGalleryActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
