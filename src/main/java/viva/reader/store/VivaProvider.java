/*
 * Serves the tables named in VivaDBContract from one SQLite database obtained in onCreate. Each of
 * query, insert, update and delete resolves the table from the URI's first path segment against a
 * fixed name set. Each then runs the matching SQLiteDatabase call with the caller's selection,
 * logs it, and notifies observers of that URI after a change. Insert and update honor an extra
 * SHOULD_NOTIFY_UI entry in ContentValues that can suppress the notification. query also accepts a
 * GROUP BY clause packed into sortOrder.
 */
package viva.reader.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import viva.reader.util.VivaLog;

public class VivaProvider extends ContentProvider {
    /**
     * A ContentValues key, not a column. Callers may put a Boolean under it. It is removed before
     * the database write; absent or true means notify, false means skip. Only insert and update
     * read it, and delete notifies whenever rows were removed.
     */
    public static final String SHOULD_NOTIFY_UI = "SHOULD_NOTIFY_UI";

    /**
     * Static, assigned in onCreate. Every data method reads it, so onCreate has to run before any
     * of them.
     */
    private static VivaSQLiteOpenHelper dbHelper;
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Whitelist of accepted table names. For any other first segment getTableName returns null and
     * nothing reaches SQLite: query returns null, update and delete return 0, and insert returns
     * the URI with -1 appended.
     */
    private static final Set<String> TABLES = new HashSet<String>(Arrays.asList(
            VivaDBContract.VivaUser.USER_DIRECTORY,
            VivaDBContract.VivaCollection.COLLECTION_DIRECTORY,
            VivaDBContract.VivaUncollection.UNCOLLECTION_DIRECTORY,
            VivaDBContract.VivaTopic.TOPIC_DIRECTORY,
            VivaDBContract.VivaHotArticle.HOT_ARTICLE_DIRECTORY,
            VivaDBContract.VivaContribute.CONTRIBUTE_DIRECTORY,
            VivaDBContract.VivaMessageCenter.MESSAGE_CENTER_DIRECTORY,
            VivaDBContract.VivaUserSubscribe.USER_SUBSCIBE_DIRECTORY,
            VivaDBContract.VivaUserCacheSubscribe.USER_CACHE_SUBSCIRBE_DIRECTORY,
            VivaDBContract.VivaMagazine.USER_MAGAZINE_DIRECTORY,
            VivaDBContract.VivaMiter.USER_MITER_DIRECTORY,
            VivaDBContract.Community_square_All.USER_COMMUNITY_SQUAER_ALL,
            VivaDBContract.Community_square_Huo.USER_COMMUNITY_SQUAER_HUO,
            VivaDBContract.Community_square_Pinlun.USER_COMMUNITY_SQUAER_PINLUN,
            VivaDBContract.Community_master_All.USER_COMMUNITY_MASTER_ALL));

    static {
        // Tables registered here get an odd code for the bare directory and the next even code for
        // the directory followed by a numeric id.
        uriMatcher.addURI(VivaDBContract.AUTHORITY,
                VivaDBContract.VivaUser.USER_DIRECTORY, 1);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUser.USER_DIRECTORY + "/#",
                2);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaCollection.COLLECTION_DIRECTORY,
                3);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaCollection.COLLECTION_DIRECTORY + "/#",
                4);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUncollection.UNCOLLECTION_DIRECTORY,
                5);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUncollection.UNCOLLECTION_DIRECTORY + "/#",
                6);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaTopic.TOPIC_DIRECTORY,
                7);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaTopic.TOPIC_DIRECTORY + "/#",
                8);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaHotArticle.HOT_ARTICLE_DIRECTORY,
                9);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaHotArticle.HOT_ARTICLE_DIRECTORY + "/#",
                10);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaContribute.CONTRIBUTE_DIRECTORY,
                11);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaContribute.CONTRIBUTE_DIRECTORY + "/#",
                12);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMessageCenter.MESSAGE_CENTER_DIRECTORY,
                13);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMessageCenter.MESSAGE_CENTER_DIRECTORY + "/#",
                14);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUserSubscribe.USER_SUBSCIBE_DIRECTORY,
                15);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUserSubscribe.USER_SUBSCIBE_DIRECTORY + "/#",
                16);
        
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUserCacheSubscribe.USER_CACHE_SUBSCIRBE_DIRECTORY, 
        		17);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaUserCacheSubscribe.USER_CACHE_SUBSCIRBE_DIRECTORY + "/#",
        		18);

        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMagazine.USER_MAGAZINE_DIRECTORY,
                17);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMagazine.USER_MAGAZINE_DIRECTORY + "/#",
                18);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMiter.USER_MITER_DIRECTORY,
        		19);
        uriMatcher.addURI(VivaDBContract.AUTHORITY, VivaDBContract.VivaMiter.USER_MITER_DIRECTORY + "/#",
        		20);
    }

    @Override
    public boolean onCreate() {
        VivaLog.d("VivaProvider", "onCreate()");
        dbHelper = VivaSQLiteOpenHelper.getInstance(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // A null or empty selection leaves the buffer empty, which produces no WHERE clause, so
        // the call spans every row of the table.
        StringBuffer selectionSb = new StringBuffer();

        if (!TextUtils.isEmpty(selection))
            selectionSb.append(selection);

        // A sort order of the form "{groupBy}sortOrder" also carries a GROUP BY clause
        String groupBy = null;
        // Example: "{user_id}time DESC" gives groupBy user_id and sortOrder time DESC;
        // "{type}null" gives groupBy type and no ORDER BY.
        if (sortOrder != null && sortOrder.startsWith("{")) {
            int end = sortOrder.indexOf("}");
            groupBy = sortOrder.substring(1, end);
            sortOrder = sortOrder.substring(end + 1);
            if (sortOrder.equals("null"))
                sortOrder = null;
        }

        String table = getTableName(uri);
        uriMatcher.match(uri);

        Cursor cursor = null;
        String logInfo = "query.uri = " + uri + ", table = " + table + ", projection = " + Arrays.toString(projection)
                + ", selection = \"" + selectionSb.toString() + "\", selectionArgs = " + Arrays.toString(selectionArgs) + ", groupBy = " + groupBy;

        if (table != null) {
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables(table);
            // buildQuery is called only to put the SQL in the log line. The query call below
            // builds the same statement again from identical arguments.
            logInfo += ", sortOrder = " + sortOrder + ", sql = " + sqLiteQueryBuilder.buildQuery(projection, selectionSb.toString(), selectionArgs, groupBy, null, sortOrder, null);
            VivaLog.d("VivaProvider", logInfo);
            cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(),
                    projection, selectionSb.toString(), selectionArgs, groupBy, null, sortOrder);
        }

        if (cursor != null) {
            // Registers the cursor on the URI it was queried with, so a later notifyUri on that
            // URI tells the cursor's observers that the data changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Read before removal; getAsBoolean yields null when the key is absent, and null counts as
        // notify.
        Boolean shouldNotifyUI = values.getAsBoolean(SHOULD_NOTIFY_UI);
        values.remove(SHOULD_NOTIFY_UI);
        long id = insertRow(uri, values);

        // SQLiteDatabase.insert returns -1 on failure, so observers hear only of rows that were
        // actually inserted.
        if (id != -1 && (shouldNotifyUI == null || shouldNotifyUI)) {
            notifyUri(uri, null);
        }

        // Row 12 in viva_collect gives .../viva_collect/12; a failed or unknown-table insert gives
        // .../viva_collect/-1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        StringBuffer selectionSb = new StringBuffer();

        if (!TextUtils.isEmpty(selection))
            selectionSb.append(selection);

        int affectedRowCount = 0;
        String table = getTableName(uri);
        uriMatcher.match(uri);

        if (table != null) {
            affectedRowCount = dbHelper.getWritableDatabase().delete(table, selectionSb.toString(), selectionArgs);
        }

        // A delete that matched nothing sends no notification.
        if (affectedRowCount > 0) {
            notifyUri(uri, null);
        }

        VivaLog.d("VivaProvider", "delete.uri = " + uri + ", table= " + table + ", selection = \"" + selectionSb.toString() + "\", selectionArgs = " + Arrays.toString(selectionArgs) + ", affectedRowCount = " + affectedRowCount);

        return affectedRowCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Returns before the flag is touched when there is nothing to write.
        if (values == null || values.size() == 0) {
            return 0;
        }

        Boolean shouldNotifyUI = values.getAsBoolean(SHOULD_NOTIFY_UI);
        values.remove(SHOULD_NOTIFY_UI);
        // If the flag was the only entry, no column is left to set, and SQLiteDatabase.update
        // rejects empty values, so 0 is returned instead.
        if (values.size() == 0) {
            return 0;
        }

        StringBuffer selectionSb = new StringBuffer();

        if (!TextUtils.isEmpty(selection))
            selectionSb.append(selection);

        int affectedRowCount = 0;
        String table = getTableName(uri);
        uriMatcher.match(uri);
        
        if (table != null) {
            affectedRowCount = dbHelper.getWritableDatabase().update(table, values, selectionSb.toString(), selectionArgs);
        }
        
        // Notifies only when rows changed and the caller did not pass SHOULD_NOTIFY_UI as false.
        if (affectedRowCount > 0 && (shouldNotifyUI == null || shouldNotifyUI)) {
            notifyUri(uri, null);
        }

        VivaLog.d("VivaProvider", "update.uri = " + uri + ", table= " + table + ", selection = \"" + selectionSb.toString() + "\", selectionArgs = " + Arrays.toString(selectionArgs) + ", values = " + values + ", affectedRowCount = " + affectedRowCount);
        return affectedRowCount;
    }

    /**
     * Returns the new row id, or -1 when the table is not in TABLES or SQLite reports failure. The
     * caller uses -1 to skip notification.
     */
    private long insertRow(Uri uri, ContentValues values) {
        String table = null;
        long id = -1;

        table = getTableName(uri);

        if (table != null) {
            uriMatcher.match(uri);
            id = dbHelper.getWritableDatabase().insert(table, null,
                    values);
        }

        VivaLog.d("VivaProvider", "insert.uri = " + uri + ", table= " + table + ", values = " + values + ", rowId = " + id);

        return id;
    }

    /**
     * Only the first segment counts. .../viva_topicblock/3 gives viva_topicblock, while an empty
     * path or an unknown name such as .../other gives null.
     */
    private String getTableName(Uri uri) {
        List<String> list = uri.getPathSegments();
        if (list == null || list.isEmpty()) {
            return null;
        }
        String table = list.get(0);
        return TABLES.contains(table) ? table : null;
    }

    /**
     * Passes null as the observer to notifyChange, so every observer registered for the URI is
     * notified, including cursors returned by query.
     */
    private void notifyUri(Uri uri, ContentObserver observer) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

}
