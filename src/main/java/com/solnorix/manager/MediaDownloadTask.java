package com.solnorix.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into file, the part file. The file is deleted when the stream ends short or any
 * exception occurs, and renamed to the manager's localPath once complete.
 */
class MediaDownloadTask implements Runnable {
    final MediaManager manager;
    final String url;
    final File file;

    MediaDownloadTask(MediaManager manager, String url, File file) {
        this.manager = manager;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            // The existing file is deleted first, so totalBytes starts at 0 and RANGE always asks
            // for data from byte 0.
            if (file != null && file.exists())
                file.delete();
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            manager.totalBytes = file.length();

            fos = new FileOutputStream(file, true);
            connection.setRequestProperty("User-Agent", "NetFox");
            connection.setRequestProperty("RANGE", "bytes=" + manager.totalBytes + "-");

            is = connection.getInputStream();
            // cachedBytes becomes the expected final size: the content length plus the bytes
            // already on disk. For example, a length of 10240 with totalBytes 0 gives 10240. A
            // length of -1 (unknown) stops the download and leaves the empty part file.
            manager.cachedBytes = connection.getContentLength();
            if (manager.cachedBytes == -1) {
                return;
            }
            manager.cachedBytes += manager.totalBytes;
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                try {
                    fos.write(buffer, 0, length);
                    manager.totalBytes += length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A download with fewer bytes than expected removes the partial file; a complete one
            // becomes the cache file.
            if (manager.totalBytes < manager.cachedBytes) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } else {
                file.renameTo(new File(manager.localPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null && file.exists()) {
                file.delete();
            }
        } finally {
            // Both streams are closed in finally, and errors from close are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }
}
