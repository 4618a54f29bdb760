/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the previous
 * one, and on construction queues a CrashLogUploader to send any log left by an earlier run. On a
 * crash, handleCrash fills deviceInfo with package version data and the Build fields. It appends
 * those lines and the stack traces to crash-viva.log under viva5/crash on external storage, then
 * opens the home screen and kills the process. On a later start, readCrashLog returns the file's
 * text and sendException posts it with the common query parameters. Only a response with code 0
 * sends a pingback and deletes the file, so unsent crashes accumulate and are retried.
 */
package viva.reader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.GetRandomCode;
import viva.reader.util.Log;

public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Used for package and device data, login ids, the HTTP request and for starting the home
     * screen.
     */
    Context context;
    public static final String TAG = "CrashHandler";
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo and read by saveCrashToFile; as a HashMap its key order in the
     * file is unspecified, and a second collection overwrites the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * The one file name shared by saveCrashToFile, readCrashLog and deleteCrashFile.
     */
    public static final String LOGFILENAME = "crash-viva.log";

    public UncaughtExceptionHandler(Context context) {
        this.context = context;
        //获取系统默认的UncaughtException处理类
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Registration comes first, so the handler is in place while the upload of the previous
        // run's log runs as a task started through AppUtil.startUnImportTask.
        uploadStoredCrash();
    }

    /**
     * 上传崩溃信息
     */
    private void uploadStoredCrash() {
        AppUtil.startUnImportTask(new CrashLogUploader(this));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Both literals are equal, so every uncaught exception is recorded through handleCrash.
        if ("release_edition".equals("release_edition")) {
            handleCrash(ex);
            //调用系统默认的异常处理器
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            ex.printStackTrace();
        }
    }

    public void sendException(String backData) {
        // The error code comes from the stored error count plus one, e.g. a count of 4 gives
        // createCode(5); the same code goes in the errorCode field and in the pingback's e84
        // entry.
        long errorBackCount = VivaApplication.config.getErrorBackCount();
        long currentCode = errorBackCount + 1;
        String code = new GetRandomCode().createCode(currentCode);
        StringBuilder sb = new StringBuilder();
        // The endpoint URL is followed directly by the public parameter string from
        // buildPublicParams.
        sb.append(HttpHelper.URL_SENDEXCEPTION).append(buildPublicParams());
        // Both values are Uri-encoded so that characters such as & and = inside a stack trace
        // cannot split the form fields.
        String data = "data=" + android.net.Uri.encode(backData) + "&errorCode=" + android.net.Uri.encode(code);
        HttpReq httpReq = new HttpReq(context);
        JSONObject object = httpReq.getPostResult(sb.toString(), data, false);
        // Only a code of 0 counts as success; a null result, a missing code or any other value
        // leaves the file for the next start to send again.
        if (object != null && object.has("code") && object.optInt("code") == 0) {
            PingBackBean pingBackBean = new PingBackBean("00010007", "", "", "");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e84", code);
            pingBackBean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(pingBackBean, context);
            try {
                // The pingback has already been sent when deletion runs; an IOException here is
                // only printed.
                deleteCrashFile();
                Log.d("error_viva", "sendException-to-server");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理异常
     */
    private boolean handleCrash(Throwable ex) {
        // A null throwable records nothing and does not exit.
        if (ex == null) {
            return false;
        }
        // Device info must be collected before saving, because saveCrashToFile writes out
        // deviceInfo.
        collectDeviceInfo(context);
        saveCrashToFile(ex);
        Log.d("error_viva", "saveCrashInfo2File");
        exitApp(true);
        return true;
    }

    private void deleteCrashFile() throws IOException {
        File file = null;
        Log.d("error_viva", "deleteFile");
        // Uses the same path as saveCrashToFile and readCrashLog, without checking whether
        // external storage is mounted.
        File directory = new File(Environment.getExternalStorageDirectory(), "viva5/crash");
        file = new File(directory, UncaughtExceptionHandler.LOGFILENAME);
        if (file.exists()) {
            file.createNewFile();
        }
        file.delete();
        Log.d("error_viva", "deleteFile_finish");
    }

    private synchronized void exitApp(boolean isRestart) {
        Log.d("error_viva", "退出");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // Activity; the home intent puts the launcher in front before the process is killed.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String buildPublicParams() {
        // A null model selects the branch that sends uid and sid from Login.
        return buildParams(null);
    }


    private String buildParams(AuthorizeModel authorizeModel) {
        // Channel and version are cached in static VivaApplication fields and read from manifest
        // meta-data only while either is null; if the package is not found, the fallbacks
        // "Error001" and "0.0.0" are cached instead.
        if (VivaApplication.sVersion == null || VivaApplication.sChannel == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                VivaApplication.sChannel = bundle.getString("CHANNEL");
                VivaApplication.sVersion = bundle.getString("VERSION");
                VivaApplication.sJPUSH_APPKEY = bundle.getString("JPUSH_APPKEY");
            } catch (PackageManager.NameNotFoundException e) {
                VivaApplication.sChannel = "Error001";
                VivaApplication.sVersion = "0.0.0";
                Log.d(TAG,e);
            }
        }
        StringBuilder sb = new StringBuilder();
        // With a null model the result looks like
        // platform=android&installversion=V&channelno=C&mid=M&latlng=LAT,LNG&uid=U&sid=S.
        sb.append("platform=").append("android").
                append("&installversion=").append(VivaApplication.sVersion).
                append("&channelno=").append(VivaApplication.sChannel).
                append("&mid=").append(DeviceUtil.getIMEI(context));
        double titude = VivaApplication.getInstance().getTitude();
        double gitude = VivaApplication.getInstance().getGitude();
        // Coordinates are joined by a comma, e.g. 39.9 and 116.4 give &latlng=39.9,116.4.
        sb.append("&latlng=").append(titude).append(",").append(gitude);
        if (authorizeModel == null) {
            sb.append("&uid=").append(Login.getLoginId(context));
            sb.append("&sid=").append(Login.getSessionId(context));
        } else {
            sb.append("&sign=").append("15");
            // A type of -1 with no share id means the model carries no identity, so the stored
            // user is looked up and its type is written back into the model; a later call with the
            // same model takes the else branch.
            if (-1 == authorizeModel.getType() && null == authorizeModel.getShare_id()) {
                UserInfoModel user = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
                int user_type = user.getUser_type();

                authorizeModel.setType(user_type);

                // User types 2 to 5 send the user's share id as uid together with the type; any
                // other type sends type=1 and no uid.
                if (user_type == 3 || user_type == 2 ||
                        user_type == 5 || user_type == 4) {
                    sb.append("&uid=").append(user.getShare_id());
                    sb.append("&type=").append(user.getUser_type());

                } else {
                    sb.append("&type=").append(1);
                }

            } else {
                sb.append("&type=").append(authorizeModel.getType());

                // The uid is added only when the model has a share id; the type is always sent.
                if (null != authorizeModel.getShare_id()) {
                    sb.append("&uid=").append(authorizeModel.getShare_id());
                }
            }
        }
        return sb.toString();
    }

    private String saveCrashToFile(Throwable ex) {
        // The entry is key=value lines, one per device field, followed by the stack trace text.
        StringBuffer sb = new StringBuffer();
        //拼接设备信息
        Iterator<Entry<String, String>> iterator = deviceInfo.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // Walks the getCause chain until it reaches null, printing each cause into the same
        // writer.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        sb.append(result);

        String errorFile = null;
        try {
            // Nothing is written unless external storage is mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File directory = new File(Environment.getExternalStorageDirectory(), "viva5/crash");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = null;

                file = new File(directory, UncaughtExceptionHandler.LOGFILENAME);
                if (file.exists()) {
                    file.createNewFile();
                }
                // Append mode, so each crash adds to the file until a successful upload deletes
                // it.
                FileOutputStream trace = new FileOutputStream(file, true);
                trace.write(sb.toString().getBytes());
                trace.close();
            }
            // Set after the storage check, so the file name is returned whether or not anything
            // was written; only an exception gives null.
            errorFile = UncaughtExceptionHandler.LOGFILENAME;
        } catch (Exception e) {
            Log.d(TAG, "an error occured while writing file...::" + e.getMessage());
            errorFile = null;
        }
        return errorFile;
    }

    final String readCrashLog() throws IOException {
        // Stays null when storage is not mounted or the file does not exist.
        String result = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File directory = new File(Environment.getExternalStorageDirectory(), "viva5/crash");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File file = null;

            file = new File(directory, UncaughtExceptionHandler.LOGFILENAME);
            if (file.exists()) {
                file.createNewFile();
            }
            if (file.exists()) {
                // Lines are rejoined with \r\n, e.g. a file holding "a\nb" returns "a\r\nb\r\n",
                // and an empty file returns "".
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append("\r\n");
                }
                bufferedReader.close();
                return sb.toString();
            }
        }
        return result;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG,e);
        }
        // Build's fields are read by reflection with get(null), and each has its own try, so a
        // field that fails or holds null (toString throws) is logged and skipped while the rest
        // are still collected.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.d(TAG, e);
            }
        }
    }
}
