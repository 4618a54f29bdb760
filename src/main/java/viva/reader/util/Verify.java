/*
 * Reads the hash code of the app's first signing certificate and compares it with a fixed value to
 * tell a release build apart. If the package lookup fails, the hash stays 0.
 */
package viva.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Verify {
    private static final String TAG = Verify.class.getSimpleName();

    public static int getSignature(Context context){
        int hashCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            hashCode = packageInfo.signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "Signature hashCode = " + hashCode);
        return hashCode;
    }

    public static boolean isReleaseVersion(Context context) {
        // Returns true only when the signature hash equals this constant.
        return 81333344 == getSignature(context);
    }
}
