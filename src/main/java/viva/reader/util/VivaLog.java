/*
 * A switchable wrapper over android.util.Log. While the static debugEnabled flag is false, which
 * is its starting value, every d, w and e call returns -1 and logs nothing. When the flag is true,
 * a null message becomes the text "null", the call passes through the private log hook and then
 * android.util.Log, and Log's result is returned.
 */
package viva.reader.util;

public class VivaLog {
    /**
     * A static field, so setDebug switches logging for every caller in the process at once.
     */
    private static boolean debugEnabled = false;

    public static void setDebug(boolean debug)
    {
        debugEnabled = debug;
    }
    public static boolean getDebug()
    {
        return debugEnabled;
    }
    public static int d(String tag, String msg)
    {
        if(!debugEnabled)
            return -1;
        // android.util.Log throws on a null message, so the message is replaced with the string
        // "null" first.
        if(msg == null)
            msg = "null";
        log("D",tag,msg,null);
        return android.util.Log.d(tag,msg);
    }

    public static int d(String tag, String msg, Throwable tr)
    {
        if(!debugEnabled)
            return -1;
        if(msg == null)
            msg = "null";
        log("D",tag,msg,tr);
        return android.util.Log.d(tag,msg, tr);
    }

    public static int w(String tag, String msg)
    {
        if(!debugEnabled)
            return -1;
        if(msg == null)
            msg = "null";
        log("W",tag,msg,null);
        return android.util.Log.w(tag,msg);
    }

    public static int w(String tag, String msg, Throwable tr)
    {
        if(!debugEnabled)
            return -1;
        if(msg == null)
            msg = "null";
        log("W",tag, msg, tr);
        return android.util.Log.w(tag,msg, tr);
    }

    public static int e(String tag, String msg)
    {
        if(!debugEnabled)
            return -1;
        if(msg == null)
            msg = "null";
        log("E",tag,msg,null);
        return android.util.Log.e(tag, msg);
    }
    public static int e(String tag, String msg, Throwable tr) {
        if(!debugEnabled)
            return -1;
        if(msg == null)
            msg = "null";
        log("E",tag,msg, tr);
        return android.util.Log.e(tag,msg, tr);
    }
    private static void log(String g, String tag, String msg, Throwable tr)
    {
    }

    public static void flush()
    {
    }

    public static void destroy()
    {
    }
}
