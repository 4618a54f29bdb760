/*
 * Creates and migrates the app's local SQLite database "viva.db" at schema version 4, through one
 * helper shared by the whole process. getInstance builds the helper once from a provider's
 * context. Android then calls onCreate on a fresh install, which builds every table in its latest
 * shape, or onUpgrade on an older file, which adds the missing columns step by step through
 * addColumn. onUpgrade also records the version it started from in a static field, which
 * getOldVersion reads back later in the same process.
 */
package viva.reader.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import viva.reader.util.Log;
import viva.reader.util.VivaLog;

/**
 * VivaSQLiteOpenHelper.
 * 1. create the sqlite used by viva .
 * 2. The data type used for simple .
 */
public class VivaSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * 整个APP中用来处理本地数据库的助手类
     */

    private static final String DATABASE_NAME = "viva.db";
    /**
     * Raising this number makes Android call onUpgrade on existing databases. Any new column has
     * to be added both in createTables, for fresh installs, and in a new updateTableN step reached
     * by the switch in onUpgrade, or the two paths end up with different schemas.
     */
    private static final int DATABASE_VERSION = 4;
    private static VivaSQLiteOpenHelper instance = null;
    /**
     * Version the database had before the last onUpgrade in this process. It stays 0 when no
     * upgrade has run since start, as on a fresh install or an already current file.
     */
    private static int oldVersion;

    private VivaSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        VivaLog.d("VivaSQLiteOpenHelper", "VivaSQLiteOpenHelper()");
    }

    /**
     * create the single instance of VivaSQLiteOpenHelper.
     * @param provider VivaProvider whose context is used.
     */
    public static final VivaSQLiteOpenHelper getInstance(VivaProvider provider) {
        // Locking on the class object keeps two threads from building two helpers at once. Only
        // the first caller's provider matters: later calls return the existing helper and ignore
        // their argument, so the helper keeps that context for the life of the process.
        synchronized (VivaSQLiteOpenHelper.class) {
            if (instance == null) {
                instance = new VivaSQLiteOpenHelper(provider.getContext());
            }
        }
        return instance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("VivaSQLiteOpenHelper", "SQLiteDatabase-onCreate()");
        // Builds every table with the version-4 columns already present, so a fresh database never
        // goes through the update steps.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("VivaSQLiteOpenHelper", "onUpgrade()-oldVersion is: "+oldVersion+" newVersion: "+newVersion);
        // Written before the migration runs, so getOldVersion reports the starting version even if
        // a later step throws.
        VivaSQLiteOpenHelper.oldVersion = oldVersion;
        if (oldVersion != newVersion) {
            // each step falls through to apply the later upgrades too
            switch (oldVersion) {
            // Example: a file at version 2 enters at case 2 and runs updateTable3 and then
            // updateTable4, ending with both doc and docs_protocol_read in viva_user. A file at
            // version 1 runs all three steps, and an unknown version reaches default and changes
            // nothing. Android runs onUpgrade inside a transaction, so if one ALTER throws, the
            // whole upgrade rolls back and the stored version stays old.
            case 1:
                updateTable2(db);
            case 2:
                updateTable3(db);
            case 3:
                updateTable4(db);
            default:
                break;
            }
        }
    }

    /**
     * Step from version 3 to 4; the column it adds is also in the viva_user definition in
     * createTables.
     */
    public void updateTable4(SQLiteDatabase systemDatabase) {
        addColumn(systemDatabase, "viva_user", "docs_protocol_read", "INTEGER", null);
    }

    /**
     * Step from version 2 to 3; adds a column that createTables also defines.
     */
    public void updateTable3(SQLiteDatabase systemDatabase) {
        addColumn(systemDatabase, "viva_user", "doc", "INTEGER", null);
    }

    /**
     * Step from version 1 to 2: both subscription tables gain the same two integer columns and
     * viva_collect gains article_tagid, matching their definitions in createTables.
     */
    public void updateTable2(SQLiteDatabase systemDatabase) {
        addColumn(systemDatabase, "viva_user_sub", "specialIndex", "INTEGER", null);
        addColumn(systemDatabase, "viva_user_sub", "specialType", "INTEGER", null);
        addColumn(systemDatabase, "viva_cache_sub", "specialIndex", "INTEGER", null);
        addColumn(systemDatabase, "viva_cache_sub", "specialType", "INTEGER", null);

        addColumn(systemDatabase, "viva_collect", "article_tagid", "VARCHAR(20)", null);
    }

    /**
     * Builds one ALTER TABLE statement. For example ("viva_user", "doc", "INTEGER", null) gives
     * "ALTER TABLE viva_user ADD COLUMN doc INTEGER;", and a non-null constraints string is
     * appended after a space. Names are joined in as given, so callers pass fixed identifiers.
     */
    private void addColumn(SQLiteDatabase systemDatabase, String tableName, String columnName, String colomnType,
            String constraints) {
        StringBuffer buffer = new StringBuffer("ALTER TABLE ");
        buffer.append(tableName).append(" ADD COLUMN ").append(columnName).append(" ").append(colomnType);
        if (constraints != null) {
            buffer.append(" ").append(constraints);
        }
        buffer.append(";");
        Log.e("VivaSQLiteOpenHelper", buffer.toString());
        // SQLite rejects adding a column that already exists or altering a missing table, and
        // execSQL then throws, so each step must run only on a database that lacks its columns.
        systemDatabase.execSQL(buffer.toString());
        buffer.setLength(0);
    }

    /**
     * SQLite accepts declared types such as VARCHAR(20) and LONG but maps them to its type
     * affinities and does not enforce the lengths.
     */
    private void createTables(SQLiteDatabase db) {
        // create the table of user.
        db.execSQL("create table viva_user(user_id INTEGER primary key,user_name VARCHAR(20),"
                + "user_image VARCHAR(150),user_type INTEGER,user_assesstoken VARCHAR(60),"
                + "user_expires_in INTEGER,user_sid VARCHAR(60),user_haCount INTEGER," 
                + "user_smCount INTEGER," + "popularize text,lvl INTEGER," 
                + "currency INTEGER," + "todayHotCount INTEGER," 
                + "totalHotCount INTEGER,readConDays INTEGER," 
                + "readTotalDays INTEGER, todayReadCount INTEGER," 
	            + "totalReadCount INTEGER," + "isSync INTEGER,share_id text," 
	            + "user_sub_count INTEGER," + "user_collect_count INTEGER," 
	            + "defHotCount INTEGER,nickname  text," 
	            + "miter_up_id text,miter_up_name text," 
	            + "miter_up_url text,miter_up_type INTEGER," 
	            + "miter_middle_id text," + "miter_middle_name text," 
	            + "miter_middle_url text," + "miter_middle_type INTEGER," 
	            + "exp_scores text,user_grade text,user_title text," 
	            + "sig_days text,password text," + "cur_user text,phone_number text," 
	            + "signed int,is_update text,is_receive_gift text," 
	            + "refresh_token text," + "login_token  text,doc INTEGER,docs_protocol_read INTEGER )");

        // create the table of collect articles.
        db.execSQL("create table viva_collect(article_id VARCHAR(20) primary key,"
                + "stype_id VARCHAR(20),article_tagid VARCHAR(20),"
                + "user_id VARCHAR(60),action INTEGER," + "send_status INTEGER )");

        // Unlike viva_collect, this table has no primary key, so several rows with the same
        // article_id can be stored.
        db.execSQL("create table viva_uncollect("
                + "article_id VARCHAR(20),article_idd VARCHAR(20),"
                + "delect_id VARCHAR(20))");

        // create the tables of topic blocks and hot articles.
        db.execSQL("create table viva_topicblock(id INTEGER," + "user_id VARCHAR(60),"
                + "template INTEGER," + "time LONG," + "count INTEGER,"
                + "name VARCHAR(20)," + "more VARCHAR(20))");
        // Neither topic table declares a primary or foreign key, so any link between block_id here
        // and viva_topicblock.id rests on the code that writes the rows.
        db.execSQL("create table viva_hotarticle(id INTEGER," + "user_id VARCHAR(60),"
                + "block_id INTEGER," + "stypeid INTEGER," + "action INTEGER,"
                + "hot INTEGER," + "piccount INTEGER," + "status INTEGER,"
                + "stat INTEGER," + "stypename VARCHAR(20),"
                + "title VARCHAR(60)," + "subtitle VARCHAR(60),"
                + "img VARCHAR(100)," + "mimg VARCHAR(100),"
                + "bigimg VARCHAR(100)," + "url VARCHAR(100),"
                + "ext VARCHAR(100)," + "desc VARCHAR(100),"
                + "source VARCHAR(20)," + "time LONG," + "template INTEGER,"
                + "imgwidth INTEGER," + "imgheight INTEGER)");
        
        // create the table of my viva contribute.
        db.execSQL("create table viva_contribute(contribute_today_count INTEGER," 
                + "contribute_read_count INTEGER,"
                + "contribute_read_cuntr INTEGER," + "contribute_collect_count INTEGER,"
                + "contribute_collect_cuntr INTEGER," + "contribute_share_count INTEGER,"
                + "contribute_share_cuntr INTEGER," + "contribute_comment_count INTEGER,"
                + "contribute_comment_cuntr INTEGER," + "contribute_heat_count INTEGER,"
                + "contribute_heat_cuntr INTEGER," + "contribute_tote_count INTEGER,"
                + "user_id VARCHAR(60))");
        // create the table of my viva message.
        db.execSQL("create table viva_message_center(message_action INTEGER," + "message LONG," 
                + "user_id VARCHAR(60)," + "message_title VARCHAR(20)," 
                + "message_subtitle VARCHAR(20)," + "message_img VARCHAR(100),"
                + "message_url VARCHAR(100)," + "message_desc VARCHAR(100),"
                + "message_time LONG," + "message_status INTEGER," + "type INTEGER)");
        // create the table of user subscription.
        db.execSQL("create table viva_user_sub(id INTEGER,type INTEGER,uid INTEGER,"
                + "isSubscribed text,isUpdated text,isMark text,"
                + "name text,subCount INTEGER,createdAt text,"
                + "lastUpdate text,cover text,coverUrl text,logo "
                + "text,logoDay text,logoNight text,logoBlank text,desc "
                + "text,sub_index INTEGER,bannerSequence "
                + "INTEGER,topSequence INTEGER," + "user_id text," + "specialIndex INTEGER," + "specialType INTEGER)");
        //create the table of cache sub
        db.execSQL("create table viva_cache_sub(id INTEGER,type INTEGER,uid INTEGER,"
                + "isSubscribed text,isUpdated text,isMark text,"
                + "name text,subCount INTEGER,createdAt text,"
                + "lastUpdate text,cover text,coverUrl text,logo "
                + "text,logoDay text,logoNight text,logoBlank text,desc "
                + "text,sub_index INTEGER,bannerSequence "
                + "INTEGER,topSequence INTEGER," + "user_id text," + "specialIndex INTEGER," + "specialType INTEGER)");
        // Here id is a VARCHAR with no key constraint, so the same id can occur in more than one
        // row.
        db.execSQL("create table viva_magazine(id VARCHAR(20) ,"
                + "caption VARCHAR(20)," + "brand_id INTEGER,"
                + "brand_name VARCHAR(20)," + "brand_period VARCHAR(20),"
                + "node_id INTEGER," + "node_name VARCHAR(20),"
                + "img_url VARCHAR(100)," + "file_url VARCHAR(100),"
                + "pv INTEGER," + "mag_time LONG," + "desc VARCHAR(100),"
                + "real_size INTEGER," + "size VARCHAR(20),"
                + "down_type VARCHAR(100)," + "vmag_type INTEGER,"
                + "type INTEGER," + "file_size LONG," + "download_size LONG,"
                + "download_time LONG," + "lastread_time LONG,"
                + "finish_time LONG," + "download_status INTEGER,"
                + "group_name VARCHAR(100)," + "img_uri VARCHAR(100),"
                + "file_uri VARCHAR(100)," + "page_count INTEGER,"
                + "page_last_num INTEGER," + "user_id text )");
        
        db.execSQL("create table viva_miter(user_id text," + "miter_id text,"
                + "miter_url text," + "miter_name text,"
                + "miter_type INTEGER," + "miter_is_buy INTEGER,"
                + "miter_gold INTEGER," + "miter_wear INTEGER )");
        
        db.execSQL("create table viva_community_square_all(" + "id INTEGER,"
                + "icon text," + "name text,"
                + "time text," + "contact text,"
                + "contact_icon text," + "contact_contact text)");
        
        db.execSQL("create table viva_community_square_huo(" + "id INTEGER,"
                + "name_id text," + "name text,"
                + "icon text)");
        
        db.execSQL("create table viva_community_square_pinlun(" + "id INTEGER,"
                + "name_id text," + "name text,"
                + "contact text)");
        
        db.execSQL("create table viva_community_master_all(" + "id INTEGER,"
                + "daren text," + "icon text,"
                + "jingyang INTEGER," + "name text," + "renqi INTEGER)");
    }

    /**
     * The value is set only if onUpgrade ran, and that happens on the first open of an outdated
     * database, so it is meaningful only after the database has been opened in this process.
     */
    public static int getOldVersion() {
        VivaLog.d("VivaSQLiteOpenHelper", "getOldVersion");
        return oldVersion;
    }

}
