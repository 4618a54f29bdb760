/*
 * Stores jid and name rows in the single table mcheck of node_name.db, which is created with "if
 * not exists". insert, delete and select each open the writable database themselves and close it,
 * so no connection is held between calls.
 */
package viva.reader.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderBigHelper extends SQLiteOpenHelper
{
    public static final String DBNAME = "node_name.db";
    public static final int VERSION = 2;

    public OrderBigHelper(Context context)
    {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table if not exists mcheck(id integer primary key autoincrement,jid integer,name varchar(100)) ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    public void insert(int jid, String name)
    {
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("name", name);

        SQLiteDatabase db = getWritableDatabase();
        // insert inside a transaction
        db.beginTransaction();
        try
        {
            db.insert("mcheck", null, values);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The finally still ends the transaction, which was not marked successful, so the
            // insert is rolled back.
            return;
        }
        finally
        {
            db.endTransaction();
        }
        db.close();
    }

    public void delete()
    {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from mcheck");

        db.close();
    }

    /**
     * Returns the jid of the last matching row read, or 15 when none match. select * yields id,
     * jid, name, so column 1 is jid. For example, rows (1, 7, "a") and (2, 9, "a") give 9 for "a".
     * String.valueOf turns a null name into "null".
     */
    public int select(String name)
    {
        int level = 15;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("select * from mcheck where name=?",
                new String[] { String.valueOf(name) });
        while (c.moveToNext())
        {
            level = c.getInt(1);
        }
        c.close();
        db.close();

        return level;

    }
}
