/*
 * Checks that rows the DAOs write reach the local database and come back through the content
 * resolver. The user test watches USER_URI with an observer that only sets a flag. It then saves a
 * user through the DAO, reads the row back by its user_id, and saves the same user again to show
 * it still has one row. The collect test calls addCollect twice with the same article. Each call
 * flips whether a row for that article exists, and the test counts those rows through the
 * resolver.
 */
package viva.reader.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.db.CollectDAO;
import viva.reader.db.DAOFactory;
import viva.reader.meta.me.UserInfoModel;

/**
 * What the DAOs write goes through the content provider the manifest registers
 * (authority viva.reader.provider) into the local database and is read back through the same
 * provider; observers of a table hear of the change.
 */
@RunWith(RobolectricTestRunner.class)
public class VivaProviderTest {

    @Test
    public void aUserSavedByTheDaoIsReadBackThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        AtomicBoolean told = new AtomicBoolean();
        // The second argument is true, so changes to URIs under USER_URI also reach this observer,
        // not only USER_URI itself.
        resolver.registerContentObserver(VivaDBContract.USER_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                told.set(true);
            }
        });

        UserInfoModel user = new UserInfoModel();
        user.setId(97001);
        user.setUser_type(4);
        user.setUser_name("晨读者");
        user.setSid("s97001");
        assertTrue(DAOFactory.getUserDAO().addOrUpdateUser(user));
        // The main looper is run until idle before the flag is read, so a change notice posted to
        // it has been handled by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.get());

        // The saved id 97001 is stored in the user_id column, so the query passes it as the string
        // selection argument. The sid set above comes back from the user_sid column.
        try (Cursor row = resolver.query(VivaDBContract.USER_URI, null, "user_id =?", new String[] {"97001"}, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("晨读者", row.getString(row.getColumnIndex("user_name")));
            assertEquals(4, row.getInt(row.getColumnIndex("user_type")));
            assertEquals("s97001", row.getString(row.getColumnIndex("user_sid")));
        }

        // Saving the same user again updates its one row; the profile update writes name and image.
        user.setUser_type(5);
        // This second save of id 97001, now with type 5, must update the row: the query below
        // still expects exactly one row, with the new type.
        DAOFactory.getUserDAO().addOrUpdateUser(user);
        // updateUserInfo is expected to return 1, the single row of user 97001 that it changes,
        // and it sets the image and name columns.
        assertEquals(1, DAOFactory.getUserDAO().updateUserInfo(97001, "http://127.0.0.1:18090/img/u97001.jpg", "夜读者"));
        try (Cursor row = resolver.query(VivaDBContract.USER_URI, null, "user_id =?", new String[] {"97001"}, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(5, row.getInt(row.getColumnIndex("user_type")));
            assertEquals("夜读者", row.getString(row.getColumnIndex("user_name")));
            assertEquals("http://127.0.0.1:18090/img/u97001.jpg", row.getString(row.getColumnIndex("user_image")));
        }
        // The DAO's own read is checked too, so both paths see the name that updateUserInfo wrote.
        assertEquals("夜读者", DAOFactory.getUserDAO().getUser(97001).getUser_name());
    }

    @Test
    public void collectingTwiceTogglesTheCollectRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectDAO collects = DAOFactory.getCollectDAO();

        // addCollect returns true on both calls. Only the row count and isCollect show which way
        // it toggled: first it adds the row, then it removes it.
        assertTrue(collects.addCollect("97101", "1", app, false, "0"));
        assertEquals(1, collectRows(app, "97101"));
        assertTrue(collects.isCollect(app, "97101"));

        assertTrue(collects.addCollect("97101", "1", app, false, "0"));
        assertEquals(0, collectRows(app, "97101"));
        assertFalse(collects.isCollect(app, "97101"));
    }

    /**
     * Counts the rows of the collection table whose article_id matches. The try-with-resources
     * closes the cursor before the count is returned.
     */
    private static int collectRows(Application app, String articleId) {
        try (Cursor rows = app.getContentResolver().query(VivaDBContract.COLLECTION_URI, null, "article_id =?",
                new String[] {articleId}, null)) {
            return rows.getCount();
        }
    }
}
