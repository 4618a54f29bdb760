/*
 * Turns messages from the comic APK download thread into notification updates for
 * UDownloadServices. A what value of -1 means failure, -2 means completion, and any other value is
 * passed on as the progress status. Both end states stop the service.
 */
package viva.reader.download.comic;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import viva.reader.util.Log;

class ComicDownloadHandler extends Handler {

    final UDownloadServices service;

    ComicDownloadHandler(UDownloadServices services) {
        super();
        service = services;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1: // 下载失败
                service.notification.changeNotificationText("文件下载失败！");
                service.stopSelf();
                break;
            case -2: // 完成
                // The finished file is wrapped in a VIEW intent with the Android package MIME
                // type, so tapping the notification opens the system installer for it.
                Uri apkUri = Uri.fromFile(service.downloadThread.getApkFile());
                Intent installintent = new Intent("android.intent.action.VIEW");
                installintent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                service.contentIntent = PendingIntent.getActivity(service, 0, installintent, 0);
                service.notification.changeContentIntent(service.contentIntent);
                service.notification.changeNotificationText("下载完成，请点击安装！");

                service.stopSelf();
                break;
            default:
                Log.i("service", "default" + msg.what);
                service.notification.changeProgressStatus(msg.what);
        }
    }
}
