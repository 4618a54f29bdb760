/*
 * Opens a URL in an installed app that answers one of two LOADURL intent actions, falling back to
 * the in-app WebActivity. openUCBrowser tries the "com.UCMobile" action first, and only when no
 * activity resolves it, the "com.uc.browser" action. For either action it picks, among resolved
 * packages whose name contains "uc", the one with the highest three-part version name. The
 * matching launch helper then sends the intent. Both helpers fall back to WebActivity when
 * startActivity throws ActivityNotFoundException.
 */
package viva.reader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

import viva.reader.activity.WebActivity;

public class OpenUCbRowerUtil {

    /**
     * 唤起UCBrowser
     *
     * @param query   网页地址
     * @param context context
     */
    public void openUCBrowser(String query, Context context) {
        final Intent intent = new Intent("com.UCMobile.intent.action.LOADURL");
        List<ResolveInfo> info = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
        if (info.size() > 0) {
            //uc浏览器可以唤醒，如果多个， 就取出版本最新的
            String packageName = null;
            // A package replaces the current pick only when its version is strictly newer, so
            // nothing at "0.0.0" is chosen. If none qualifies, packageName stays null and
            // setPackage(null) leaves the intent unrestricted, so the system resolves it.
            String version = "0.0.0";
            for (int i = 0; i < info.size(); i++) {
                String pg = info.get(i).activityInfo.packageName;
                String vs;
                try {
                    vs = context.getApplicationContext().getPackageManager().getPackageInfo(pg, 0).versionName;
                    // Example: versions "11.2.0" then "11.1.9". The first beats "0.0.0" and is
                    // kept. The second has an equal major and a lower minor, so it is skipped. A
                    // part such as "0-beta" throws NumberFormatException, which is caught and only
                    // skips that package.
                    if (isVersionNewer(vs, version) && pg.toLowerCase().contains("uc")) {
                        version = vs;
                        packageName = pg;
                    }
                } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            openWithUCPackage(query, context, packageName);
        } else {
            // Reached only when the first action resolves no activity; the same selection then
            // runs for this action.
            final Intent ucBrowserIntent = new Intent("com.uc.browser.intent.action.LOADURL");
            List<ResolveInfo> ucBrowserActivities = context.getApplicationContext().getPackageManager().queryIntentActivities(ucBrowserIntent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            if (ucBrowserActivities.size() > 0) {
                //uc浏览器可以唤醒，如果多个， 就取出版本最新的
                String packageName = null;
                String version = "0.0.0";
                for (int i = 0; i < ucBrowserActivities.size(); i++) {
                    String pg = ucBrowserActivities.get(i).activityInfo.packageName;
                    String vs;
                    try {
                        vs = context.getApplicationContext().getPackageManager().getPackageInfo(pg, 0).versionName;
                        if (isVersionNewer(vs, version) && pg.toLowerCase().contains("uc")) {
                            version = vs;
                            packageName = pg;
                        }
                    } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                openWithPackage(query, context, packageName);
            } else {
                //如果UC浏览器不可唤起，就打开临时网页
                openInWebActivity(query, context);
            }
        }
    }


    /**
     * Launches the second action for packageName. Besides the URL, the intent carries the current
     * time in milliseconds as "time_stamp" and this app's package name prefixed with "addon:" as
     * "pd". FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    private void openWithPackage(String query, Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        final Intent intent = new Intent("com.uc.browser.intent.action.LOADURL");
        if (versionCode < 30) {
            intent.putExtra("UC_LOADURL", query);
        } else {
            intent.putExtra("UC_LOADURL", "ext:cm_page/" + query);
        }
        intent.putExtra("time_stamp", System.currentTimeMillis());
        intent.putExtra("UC_LOADURL", "ext:cm_page/" + query);
        intent.putExtra("pd", "addon:" + context.getPackageName());
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openInWebActivity(query, context);
        }
    }

    /**
     * Launches the first action for packageName with the URL unchanged as "UC_LOADURL" and the
     * same "pd" extra, but no time stamp.
     */
    private void openWithUCPackage(String query, Context context, String packageName) {
        final Intent intent = new Intent("com.UCMobile.intent.action.LOADURL");
        intent.putExtra("UC_LOADURL", query);
        intent.putExtra("pd", "addon:" + context.getPackageName());
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openInWebActivity(query, context);
        }

    }

    private boolean isVersionNewer(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return false;
        } else {
            String[] aVS = v1.split("\\.");
            String[] asVS = v2.split("\\.");
            if (aVS.length != 3 || asVS.length != 3) {
                return false;
            } else {
                if (Integer.valueOf(aVS[0]) > Integer.valueOf(asVS[0])) {
                    return true;
                } else if (Integer.valueOf(aVS[0]).equals(Integer.valueOf(asVS[0]))) {
                    if (Integer.valueOf(aVS[1]) > Integer.valueOf(asVS[1])) {
                        return true;

                    } else if (Integer.valueOf(aVS[1]).equals(Integer.valueOf(asVS[1]))) {
                        if (Integer.valueOf(aVS[2]) > Integer.valueOf(asVS[2])) {
                            return true;
                        } else
                            return false;
                    } else
                        return false;

                } else
                    return false;
            }
        }
    }

    /**
     * 使用临时网页承载
     * @param url 访问地址
     */
    private void openInWebActivity(String url, Context context) {
        WebActivity.invoke(context ,url,null);
    }

}
