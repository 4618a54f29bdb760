/*
 * Drives the feedback form's photo picker under Robolectric, with DeviceImages registered under
 * the MediaStore authority so that the picker's image queries read its rows. The first test opens
 * LoadImgActivity from FeedbackActivity, checks the album list, and opens one album in
 * TopicPhotoPickActivity. It then picks a photo and hands the result, with code 12306, from the
 * grid to the picker and on to the form. The second test runs the picker on an empty store. Each
 * test refills the static image list before it registers the provider, so no rows carry over from
 * the other test.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.TopicPhotoPickActivity;
import viva.reader.mine.Screens;

/** Picking photos from the device's MediaStore (here for the feedback form). */
@RunWith(RobolectricTestRunner.class)
public class LoadImgActivityTest {

    /** The device's image store: rows of (file path, folder name), newest first. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Rows as {file path, folder name}; query returns them in list order, so the order a test
         * adds them in is the order the picker sees.
         */
        static final List<String[]> IMAGES = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores selection, arguments and sortOrder, so any sorting or filtering the picker asks
         * for has no effect; only the projection shapes the rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are exactly the requested projection, so the picker reads
            // columns by the names it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] image : IMAGES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the DATA and BUCKET_DISPLAY_NAME columns carry values; any other
                    // requested column is null in every row.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? image[0]
                            : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(projection[i]) ? image[1] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        /**
         * Writes are not supported: insert returns null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Builds every row's view from the adapter (with no view to reuse) and searches it with
     * Screens.contains, so a row matches even when the text is inside a child view.
     */
    private static boolean lists(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.contains(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDevicesPhotosAreListedByFolderAndOnePickedPhotoGoesBackToTheForm() throws Exception {
        DeviceImages.IMAGES.clear();
        DeviceImages.IMAGES.addAll(Arrays.asList(new String[] {"/sdcard/DCIM/Camera/b.jpg", "Camera"},
                new String[] {"/sdcard/Pictures/Screenshots/s.png", "Screenshots"},
                new String[] {"/sdcard/DCIM/Camera/a.jpg", "Camera"}));
        // Registered only after the list is filled, so the provider's rows are in place before the
        // picker queries it.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The form's add-picture button is expected to start LoadImgActivity rather than open the
        // grid directly.
        form.findViewById(R.id.feed_back_add_pic).performClick();
        Intent pickerIntent = Screens.started(LoadImgActivity.class);
        // The form allows one photo, and the picker receives that limit as the max_pick_num extra;
        // 0 is the default if the extra is missing.
        assertEquals(1, pickerIntent.getIntExtra("max_pick_num", 0));
        final LoadImgActivity picker = Robolectric.buildActivity(LoadImgActivity.class, pickerIntent).setup().get();
        Replacements.await(() -> picker.findViewById(R.id.magshow_folder_list) != null);
        final ListView albums = (ListView) picker.findViewById(R.id.magshow_folder_list);
        // Three rows: one for all photos and one each for Camera and Screenshots; Camera's two
        // files share a single row.
        Replacements.await(() -> albums.getAdapter().getCount() == 3);
        // The all-photos row counts every image (3); the Camera row counts its two files.
        assertTrue(lists(albums, "全部照片") && lists(albums, "(3张)"));
        assertTrue(lists(albums, "Camera") && lists(albums, "(2张)"));

        // "全部照片" comes first, then the folders in the order of their newest photo
        albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
        Intent gridIntent = Screens.started(TopicPhotoPickActivity.class);
        assertEquals("Camera", gridIntent.getStringExtra("album_name"));
        TopicPhotoPickActivity grid = Robolectric.buildActivity(TopicPhotoPickActivity.class, gridIntent).setup().get();
        GridView photos = (GridView) grid.findViewById(R.id.topic_photo_pick_gridview);
        // Only the two Camera files reach the grid; the Screenshots image is filtered out by album
        // name.
        assertEquals(2, photos.getAdapter().getCount());
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.topic_photopick_checkbox).performClick();
        // one photo at most: a second pick is undone
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.topic_photopick_checkbox).performClick();
        assertEquals("(1)完成", Screens.text(grid, R.id.topic_photopick_finish));
        grid.findViewById(R.id.topic_photopick_finish).performClick();

        Intent picked = shadowOf(grid).getResultIntent();
        // 12306 is the result code this flow uses at every step: the grid sets it, and the picker
        // passes it on with the grid's intent.
        assertEquals(12306, shadowOf(grid).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg"), picked.getStringArrayListExtra("photo_list"));
        // Delivering the grid's result to the picker by hand makes the picker finish with the same
        // code and data, which are then handed to the form.
        shadowOf(picker).receiveResult(gridIntent, 12306, picked);
        assertEquals(12306, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(pickerIntent, 12306, shadowOf(picker).getResultIntent());
        // with its one photo the form no longer opens the picker
        form.findViewById(R.id.feed_back_add_pic).performClick();
        // The form starts nothing new for the picker once it holds as many photos as it allows.
        assertFalse(Screens.startedNames().contains(LoadImgActivity.class.getName()));
    }

    @Test
    public void aDeviceWithoutPhotosShowsTheEmptyNote() throws Exception {
        DeviceImages.IMAGES.clear();
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // Started directly with the same one-photo limit, without going through the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadImgActivity.class).putExtra("max_pick_num", 1);
        final LoadImgActivity picker = Robolectric.buildActivity(LoadImgActivity.class, intent).setup().get();
        Replacements.await(() -> picker.findViewById(R.id.magshow_folder_empty) != null
                && picker.findViewById(R.id.magshow_folder_empty).getVisibility() == View.VISIBLE);
        // With no images there is not even an all-photos row, so the adapter is empty.
        assertEquals(0, ((ListView) picker.findViewById(R.id.magshow_folder_list)).getAdapter().getCount());
    }
}
