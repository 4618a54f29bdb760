/*
 * Runs one HTTP GET on whatever thread executes it and streams the body into a file, reporting to
 * a Handler. The caller builds it with the handler, URL and path, runs it, and may call
 * interuptThread from another thread. The flag it sets is read once per 8 KB block and once more
 * before each final message, so after it is set no further message is sent.
 */
package viva.reader.download.comic;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import viva.reader.util.Log;

/**
 * Downloads one file into the given path and reports to the handler: the percentage (0 to 100)
 * as the message's what while it runs, -2 when the file is complete and -1 when it failed. An
 * interrupted download leaves off quietly.
 */
public class DownFileThread implements Runnable {

    private static final String TAG = "DownFileThread";

    private final Handler handler;
    private final String url;
    private final File file;
    /**
     * Volatile because it is written by the thread that stops the download and read by the thread
     * that runs it.
     */
    private volatile boolean interrupted;

    public DownFileThread(Handler handler, String url, String path) {
        this.handler = handler;
        this.url = url;
        this.file = new File(path);
    }

    public File getApkFile() {
        return file;
    }

    /**
     * Ends the download at its next block; the handler hears nothing more.
     */
    public void interuptThread() {
        interrupted = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("response " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; then no percent messages
            // go out, only -2 at the end.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            // Missing parent folders are created first, since FileOutputStream fails on a path
            // whose folder does not exist.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked before writing, so the block read after a stop request is not written.
                if (interrupted) {
                    return;
                }
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // Example: total 200000 and done 8192 gives 819200 / 200000 = 4, sent as what
                    // 4; the next blocks send nothing until done reaches 10000 bytes, which gives
                    // 5.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.sendEmptyMessage(percent);
                    }
                }
            }
            if (!interrupted) {
                handler.sendEmptyMessage(-2);
            }
        } catch (IOException e) {
            Log.w(TAG, e);
            // A read that fails because of the stop stays silent, so the handler never hears -1
            // for a stopped download.
            if (!interrupted) {
                handler.sendEmptyMessage(-1);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
