/*
 * A started-only service that downloads a single APK to external storage on a worker thread and
 * reports through a custom notification. DownFileThread posts progress and end codes to
 * ComicDownloadHandler, which updates the notification and stops the service. Destroying the
 * service interrupts the download.
 */
package viva.reader.download.comic;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import viva.reader.R;
import viva.reader.util.Log;

public class UDownloadServices extends Service {

    String apkPath; // apk本地路径
    ComicNotification notification;
    DownFileThread downloadThread;
    private Thread downloadWorker;
    PendingIntent contentIntent = null;
    /**
     * Created along with the service instance, so handler messages run on the thread that
     * constructed the service, and the worker thread never touches the notification directly.
     */
    private Handler handler = new ComicDownloadHandler(this);

    public UDownloadServices() {
        Log.i("service", "DownloadServices1");
    }

    @Override
    public void onCreate() {
        Log.i("service", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("service", "onDestroy");
        if (null != downloadThread)
            downloadThread.interuptThread();
        this.stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("service", "onStartCommand");
        // A repeated start while the worker is still alive returns early, so only one download
        // runs at a time and the notification is not rebuilt.
        if (downloadWorker != null && downloadWorker.isAlive())
            return super.onStartCommand(intent, flags, startId);
        notification = new ComicNotification(this, contentIntent, 1);
        String tickerText = "青柠漫画";
        notification.showCustomizeNotification(R.drawable.ic_launcher, tickerText, R.layout.view_comic_notification);

        // A fixed name in the root of external storage. The handler gets the finished file back
        // from downloadThread when it builds the install intent.
        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/comicqn.apk";


        // 开启新线程下载
        downloadThread = new DownFileThread(handler,
                "http://203.0.113.23/dd.myapp.com/16891/78CA0D4C28B199E088956E1A8DD3D5DF.apk", apkPath);
        downloadWorker = new Thread(downloadThread);
        downloadWorker.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("service", "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("service", "onBind");
        // Returning null means clients cannot bind. The service works only when started.
        return null;
    }

}
