/*
 * Holds int constants and mutable static fields for classes in the app: a Handler reference, move
 * and edit flags, a held position and a network-data flag.
 */
package viva.reader.app;

import android.os.Handler;

public class InterestConfig {
    public static final String INTEREST_ITEM = "interest_item";
    public static final int ADD_ITEM = 15;
    public static final int EDIT_MINE_CHANNEL_NAME=16;
    public static final int DELETE_ITEM = 5;
    public static final int ITEMCLICK = 6;
    public static final int DELITEM = 12;
    public static final int RESETONCLICK = 13;
    public static final int LINE_SHOW = 8;
    public static final int LINE_HIED = 9;
    public static final int MINE_ID=143;
    public static final int REFRESH_ADAPTER = 12306;
    public static final int VIEW_VANIMA = 10;
    public static final int VIEW_VANIMA_BOTTOM = 11;
    public static Handler mHandler = null;
    public static boolean isMove = false;
    public static boolean isEdited = false;
    /**
     * Starts at -1; being static, any value set here stays for the life of the process until it is
     * changed again.
     */
    public static int holdPosition = -1;
    public static final int DontDelete = 0;
    public static final int DELETABLE = 1;
    public static final int RELEASE = 2;
    public static boolean isNetWorkData=true;
}
