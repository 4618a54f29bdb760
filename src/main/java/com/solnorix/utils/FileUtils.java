/*
 * Manages files on disk. It prepares a viva5 folder with a live-image subfolder, on external
 * storage or under the data directory. It also keeps a small text cache under the app's private
 * files directory. Cache entries are stored Base64-encoded in <filesDir>/ad/<name>.txt;
 * saveStringToCache writes them and getStringCache reads and decodes them. init must run before
 * getLiveImagePath returns a path.
 */
package com.solnorix.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类
 *
 */
public class FileUtils {

    public static final String LIVE_IMAGE_DIR_NAME = "live";

    /**
     * Set only by init. They are null before init runs and become empty strings when no root path
     * is available.
     */
    private static String rootPath;
    private static String appDir;
    private static String liveImageDir;

    public static void init() {
        rootPath = getRootPath();
        if (!StringUtils.getInstance().isNullOrEmpty(rootPath)) {
            // With external storage mounted, this is <external>/viva5, the same folder that
            // getAdDir builds on.
            appDir = rootPath + "/viva5";
            liveImageDir = appDir + "/" + LIVE_IMAGE_DIR_NAME;

            File dir = new File(appDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            dir = new File(liveImageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            rootPath = "";
            appDir = "";
            liveImageDir = "";
        }
    }

    public static String getLiveImagePath() {
        return liveImageDir;
    }

    public static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getRootPath() {
        // Falls back to <data dir>/data when external storage is not mounted.
        return hasSDCard() ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() : Environment.getDataDirectory()
                .getAbsolutePath() + "/data";
    }

    // 获取缓存文件，转成具体的对象返回
    public static CacheFile getStringCache(String fileName, Context context) {
        CacheFile cacheFile = null;
        if (context == null) {
            return cacheFile;
        }

        // The ad folder is created on first use, so a read before any save finds no file and
        // returns null.
        String path = context.getFilesDir() + "/ad";
        boolean flag;
        flag = checkAndCreateFolder(path);

        if (flag) {
            String fullPath = path + "/" + fileName + ".txt";
            File file = new File(fullPath);
            // A missing file yields null. A file that decodes to empty text yields a CacheFile
            // whose fileContent is left unset.
            if (!file.exists()) {
                return cacheFile;
            }

            FileInputStream in = null;
            ByteArrayOutputStream bout = null;
            try {
                in = new FileInputStream(fullPath);
                bout = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int n;
                // Reads in 1 KB chunks until read returns -1, so the whole file is gathered into
                // memory.
                while ((n = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, n);
                }
                byte[] buf = bout.toByteArray();

                // Base64.DEFAULT accepts the line breaks the encoder inserts. The bytes become
                // text in the platform default charset, matching json.getBytes() in
                // saveStringToCache.
                String json = new String(Base64.decode(buf, Base64.DEFAULT));

                // An exception or OutOfMemoryError before this point leaves cacheFile null, and
                // that null is what the caller gets back.
                cacheFile = new CacheFile();
                if (!StringUtils.getInstance().isNullOrEmpty(json)) {
                    cacheFile.fileContent = json;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            } finally {
                try {
                    if (bout != null) {
                        bout.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cacheFile;
    }

    // 保存当前的json字符串在手机内存里
    public static void saveStringToCache(Context context, String fileName,
                                         String json) {
        if (null == context) {
            return;
        }

        String path = context.getFilesDir() + "/ad";
        boolean flag = checkAndCreateFolder(path);

        if (flag) {
            String fullPath = path + "/" + fileName + ".txt";
            File file = new File(fullPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }

            // Encoding mirrors the decode in getStringCache; for example "{}" is stored as "e30="
            // followed by a line break.
            String result = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
            FileOutputStream out = null;
            try {
                // FileOutputStream truncates the file, so each save replaces the previous
                // contents; write errors are ignored.
                out = new FileOutputStream(fullPath);
                out.write(result.getBytes());
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }

        }
    }

    public static boolean checkAndCreateFolder(String Path) {
        boolean flag;
        try {
            File file;
            file = new File(Path);
            // Returns true when the path already exists, and otherwise whatever mkdirs reports.
            if (!file.exists() && !file.isDirectory()) {
                flag = file.mkdirs();
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * 删除缓存文件
     *
     * @param context 当前上下文
     * @param type    广告类型，用于查询文件夹名称
     * @param fileId  具体文件Id
     */
    public static void deleteCacheFile(Context context, String type,
                                       String fileId) {
        // The folder is <filesDir>/<type>; entries written by saveStringToCache live under type
        // "ad".
        File folder = new File(context.getFilesDir() + "/" + type);
        if (!folder.exists()) {
            return;
        }
        if (!folder.isDirectory()) {
            // If that path is a plain file rather than a folder, the file itself is removed and
            // fileId is ignored.
            folder.delete();
        } else {
            File file = new File(folder + "/" + fileId + ".txt");
            try {
                file.delete();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取广告文件夹
     *
     * @return
     */
    public static File getAdDir() {
        // Only builds the path; nothing here creates the folders.
        File mainSdDir = new File(Environment.getExternalStorageDirectory(),
                "viva5");

        return new File(mainSdDir, "ad");
    }

}
