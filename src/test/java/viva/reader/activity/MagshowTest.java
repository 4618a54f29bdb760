/*
 * Runs the magazine-show screens end to end under Robolectric against the servers started by
 * Replacements. The first test registers PictureStore, an in-memory SQLite table, under the
 * "media" authority and writes five real JPEG files into it. It then walks from the list through
 * the template, photo and make screens, chooses visibility, generates, and checks the show JSON
 * the content server records. The second test uploads a show straight to the server over HTTP for
 * the uid the list last asked with, replays the list's lifecycle, and opens that show. The helpers
 * start each screen from the intent the previous screen started, and idle the main looper after
 * each action so that posted UI work finishes before the assertions.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.solnorix.activity.AdInterActivity;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.MeTab;
import viva.reader.mine.Screens;

/**
 * Making a magazine show from the list screen (template, photos from the
 * device's picture store, texts, generate and upload), and viewing my shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MagshowTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** A show of two inside pages is made, zipped with its mag.xml, uploaded and read back by the server. */
    @Test
    public void aShowIsMadeFromATemplateAndPhotosAndPublished() throws Exception {
        // The external storage directory is given as mounted before the pictures are written under
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "media" is the MediaStore authority, so the insert in addPicture and the pickers'
        // queries both reach PictureStore.
        Robolectric.setupContentProvider(PictureStore.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (int i = 1; i <= 5; i++) {
            // i becomes each file's date_modified (1 to 5) and also seeds its pixels, so the five
            // files differ.
            addPicture(new File(camera, "p" + i + ".jpg"), "Camera", i);
        }

        MagzineShowActivity list = start(MagzineShowActivity.class, fromMeMenu());
        list.findViewById(R.id.magzine_show_create).performClick();
        MagShowCreateActivity create = start(MagShowCreateActivity.class, next(list));

        // the first template: two photos, one above the other
        GridView templates = (GridView) create.findViewById(R.id.magshow_templist_grid);
        Replacements.await(() -> templates.getAdapter() != null);
        click(templates, 0);
        MagshowPhotoActivity photo = start(MagshowPhotoActivity.class, next(create));

        GridView pictures = (GridView) photo.findViewById(R.id.magshow_photo_grid);
        // The grid fills asynchronously; all five inserted pictures must be listed before any
        // click.
        Replacements.await(() -> pictures.getAdapter().getCount() == 5);
        click(pictures, 0);
        // the same picture a second time is refused
        click(pictures, 0);
        assertEquals("这张照片已经选过了", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i < 5; i++) {
            click(pictures, i);
        }
        // Five picks out of the nine the screen allows, and one thumbnail per pick in the strip.
        assertEquals("已选5/9张", ((TextView) photo.findViewById(R.id.magshow_photo_count)).getText().toString());
        assertEquals(5, ((LinearLayout) photo.findViewById(R.id.magshow_photo_container)).getChildCount());
        photo.findViewById(R.id.magshow_photo_next).performClick();
        MagshowMakeActivity make = start(MagshowMakeActivity.class, next(photo));

        // cover, two pages of two photos, back cover
        assertEquals("1/4", ((TextView) make.findViewById(R.id.magshow_make_page_num)).getText().toString());
        type(make, make.coverView.mCoverTitle, "湖边一周");
        type(make, (TextView) page(make, 1).findViewById(R.id.magshow_temp_text), "周一的湖");
        // page() only finds fragments whose views exist, so the pager is moved to item 2 and the
        // looper idled before page 2's title is typed into.
        make.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        type(make, (TextView) page(make, 2).findViewById(R.id.magshow_temp_title), "周二");

        // the generate popup, closed once, shows the visibility picked meanwhile in the permission dialog
        make.findViewById(R.id.magshow_make_generate).performClick();
        make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_close).performClick();
        make.findViewById(R.id.magshow_make_permission).performClick();
        make.popupDialog.findViewById(R.id.magshow_permission_private).performClick();
        make.popupDialog.findViewById(R.id.magshow_permission_close).performClick();
        make.findViewById(R.id.magshow_make_generate).performClick();
        assertTrue(make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_private).isSelected());
        assertFalse(make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_public).isSelected());
        // Public is chosen last, and this is the value the finish screen must show.
        make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_public).performClick();
        make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_close).performClick();

        // The count is taken just before the upload so that exactly one new show can be checked
        // for.
        int before = Replacements.content.getMagshows().size();
        make.findViewById(R.id.magshow_make_generate).performClick();
        make.permissionPopup.getContentView().findViewById(R.id.magshow_permission_ok).performClick();
        // Tapping OK starts the upload; next() waits until MagShowFinishActivity is started.
        Intent done = next(make);
        assertEquals(MagShowFinishActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(before + 1, Replacements.content.getMagshows().size());

        // Index 0 is taken as the show just uploaded, so the server must list the newest show
        // first.
        JsonObject show = JsonParser.parseString(Replacements.content.getMagshows().get(0)).getAsJsonObject();
        assertEquals("湖边一周", show.get("title").getAsString());
        assertFalse(show.get("img").getAsString().isEmpty());
        JsonArray pages = show.getAsJsonArray("pages");
        // Two inside pages: the cover and back cover are not in pages; the cover's title and image
        // are the show's title and img.
        assertEquals(2, pages.size());
        for (int i = 0; i < 2; i++) {
            JsonObject page = pages.get(i).getAsJsonObject();
            // Template 1 is the first template in the grid, with two photos per page; the second
            // image path must be a .jpg file.
            assertEquals(1, page.get("template").getAsInt());
            assertEquals(2, page.getAsJsonArray("imgs").size());
            assertTrue(page.getAsJsonArray("imgs").get(1).getAsString().endsWith(".jpg"));
        }
        assertEquals("周一的湖", pages.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals("周二", pages.get(1).getAsJsonObject().get("title").getAsString());

        MagShowFinishActivity finish = start(MagShowFinishActivity.class, done);
        assertEquals("湖边一周", ((TextView) finish.findViewById(R.id.magshow_finish_title)).getText().toString());
        assertEquals("公开", ((TextView) finish.findViewById(R.id.magshow_finish_permission)).getText().toString());
    }

    /** My list shows the shows the server holds for me; one opens in the check screen. */
    @Test
    public void myListShowsMyShowsAndOpensOne() throws Exception {
        // The controller is kept so that the same activity can later be taken through stop and
        // restart.
        ActivityController<MagzineShowActivity> controller = Robolectric.buildActivity(MagzineShowActivity.class, fromMeMenu()).setup();
        MagzineShowActivity list = controller.get();
        Replacements.await(() -> list.findViewById(R.id.magzine_show_loading).getVisibility() == View.GONE);
        // The uid is read from the latest list request, so the upload is stored for the same user
        // the list asks about.
        List<Map<String, String>> asked = Replacements.content.getRequests("getMyMagshowList");
        String id = upload(asked.get(asked.size() - 1).get("uid"), "我的第一本");

        // back on the list (as after making one), it reads its first page again
        controller.pause().stop().restart().start().resume();
        // Compares the first item's id as a string with the id the upload returned.
        Replacements.await(() -> list.magazineList.size() > 0 && String.valueOf(list.magazineList.get(0).getId()).equals(id));
        assertEquals(View.GONE, list.findViewById(R.id.magzine_show_empty).getVisibility());
        ListView listView = (ListView) list.findViewById(R.id.magzine_show_list);
        View row = listView.getAdapter().getView(0, null, listView);
        assertTrue(shows(row, "我的第一本"));
        listView.performItemClick(row, 0, 0);

        MagshowCheckActivity check = start(MagshowCheckActivity.class, next(list));
        assertEquals("我的第一本", ((TextView) check.findViewById(R.id.magshow_check_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) check.findViewById(R.id.magshow_check_webview));
        // The check screen loads the show's page through getMagshowPage.json with the show's id;
        // the message shows the actual URL on failure.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("getMagshowPage.json?id=" + id));
    }

    // ------------------------------------------------------------------ steps

    /** The "杂志秀" entry of the mine tab's menu, tapped: the screen it starts. */
    private static Intent fromMeMenu() {
        // The menu's child at index 7 must be the magazine-show entry; the assertion catches a
        // change in the menu's order before the click.
        LinearLayout menu = (LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout);
        assertEquals("杂志秀", ((TextView) menu.getChildAt(7).findViewById(R.id.new_me_fragment_item_tv)).getText().toString());
        menu.getChildAt(7).performClick();
        return Screens.started(MagzineShowActivity.class);
    }

    /**
     * Fails at once if the intent is missing or targets another screen, then runs the whole setup
     * lifecycle and idles the looper so work posted during setup has run.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen the activity starts, waiting for work on other threads (the home screen's interstitial ad may come first). */
    private static Intent next(Activity activity) throws Exception {
        // A one-slot array lets the lambda store the intent it found.
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent off the queue, so an intent for the interstitial
        // ad is dropped and polling goes on until another screen is started.
        Replacements.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !AdInterActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    private static void click(AdapterView<?> view, int position) {
        // Builds the row's view without a view to reuse and passes the position as the id too,
        // then idles so the click's posted work finishes.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; a partial match
     * does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a text of a page, types into the input zone and confirms. */
    private static void type(MagshowMakeActivity make, TextView text, String value) {
        // Tapping the text selects it for editing; the typed value goes through the make screen's
        // input field and OK button, and the final assertion checks that it reached the tapped
        // view.
        text.performClick();
        ((EditText) make.findViewById(R.id.magshow_make_input)).setText(value);
        make.findViewById(R.id.magshow_make_input_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(value, text.getText().toString());
    }

    /** The view of the pager's page at index (its page data says which page it is). */
    private static View page(MagshowMakeActivity make, int index) {
        // A fragment matches only if it has a view and its "page" argument equals index; -1 is the
        // default for fragments without that argument.
        for (Fragment fragment : make.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getView() != null && fragment.getArguments() != null
                    && fragment.getArguments().getInt("page", -1) == index) {
                return fragment.getView();
            }
        }
        // The message gives the pager's current item, since a page far from it may have no
        // fragment.
        throw new AssertionError("page " + index + " not shown, current " + make.pager.getCurrentItem());
    }

    /** Writes a picture file and enters it in the picture store, the way the media scanner does. */
    private static void addPicture(File file, String bucket, long modified) throws Exception {
        file.getParentFile().mkdirs();
        // A 120 by 160 RGB image whose pixel values depend on modified: for modified 1, pixel
        // (0,0) is 40, (1,0) is 41 and (0,1) is 296.
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, (int) (modified * 40 + x + y * 256));
            }
        }
        ImageIO.write(image, "jpg", file);
        // Sets the same three columns the PictureStore table has, so the insert fits its schema.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Puts a one-page show on the content server for the user, as an upload from another phone; returns its id. */
    private static String upload(String uid, String title) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A zip whose only entry is mag.xml: a cover with a title in CDATA and an empty img, and
        // one page using template 6.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("mag.xml"));
            out.write(("<magzine><cover time=\"1700000000000\" img=\"\"><![CDATA[" + title + "]]></cover>"
                    + "<page template=\"6\"><title>一</title><text>二</text></page></magzine>").getBytes("UTF-8"));
        }
        // The server address comes from the viva.host system property; the uid goes in the query
        // string.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("viva.host")
                + "x1-interface-v5/json/uploadMagshow.json?uid=" + uid).openConnection();
        c.setDoOutput(true);
        // The multipart body is written by hand with boundary "b": one part named magshow holding
        // the zip, then the closing boundary.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"magshow\"; filename=\"m.zip\"\r\n"
                    + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
            out.write(zip.toByteArray());
            out.write("\r\n--b--\r\n".getBytes("UTF-8"));
        }
        String body = new String(readAll(c), "UTF-8");
        // The new show's id is read from data.id in the JSON response.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (java.io.InputStream in = c.getInputStream()) {
            // Copies the response in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The device's picture store: the columns the photo pickers read, sorted as asked. */
    public static class PictureStore extends ContentProvider {
        /**
         * In-memory database created in onCreate; its rows exist only for this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore fields the app reads (_data, bucket_display_name,
            // date_modified).
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection, arguments and sort order are all passed to SQLite, so a
            // picker's ordering by date_modified is actually applied.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
