package viva.reader.download.comic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import viva.reader.R;

/**
 * The notification that shows a download in progress, with a custom view
 * (view_comic_notification: icon, title, text, progress bar). The view is kept so that later
 * changes redraw the same notification.
 */
class ComicNotification {

    private final Context context;
    private final int notificationId;
    private final NotificationManager manager;
    private PendingIntent contentIntent;
    private NotificationCompat.Builder builder;
    private RemoteViews contentView;

    ComicNotification(Context context, PendingIntent contentIntent, int notificationId) {
        this.context = context;
        this.contentIntent = contentIntent;
        this.notificationId = notificationId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Shows the notification with the ticker text as its title and an empty progress bar.
     */
    void showCustomizeNotification(int icon, String tickerText, int layoutId) {
        contentView = new RemoteViews(context.getPackageName(), layoutId);
        contentView.setImageViewResource(R.id.view_comic_notification_icon, icon);
        contentView.setTextViewText(R.id.view_comic_notification_title, tickerText);
        contentView.setTextViewText(R.id.view_comic_notification_text, "0%");
        contentView.setProgressBar(R.id.view_comic_notification_progress, 100, 0, false);
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setOngoing(true)
                .setContent(contentView);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        notifyChanged();
    }

    /**
     * Replaces the text line, for example with the outcome. The notification can be swept away
     * from then on.
     */
    void changeNotificationText(String text) {
        if (contentView == null) {
            return;
        }
        contentView.setTextViewText(R.id.view_comic_notification_text, text);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        notifyChanged();
    }

    /**
     * Moves the progress bar to the percentage and writes it in the text line.
     */
    void changeProgressStatus(int percent) {
        if (contentView == null) {
            return;
        }
        contentView.setProgressBar(R.id.view_comic_notification_progress, 100, percent, false);
        contentView.setTextViewText(R.id.view_comic_notification_text, percent + "%");
        notifyChanged();
    }

    /**
     * What a tap on the notification opens from now on.
     */
    void changeContentIntent(PendingIntent intent) {
        contentIntent = intent;
        if (builder == null) {
            return;
        }
        builder.setContentIntent(intent);
        notifyChanged();
    }

    private void notifyChanged() {
        Notification notification = builder.build();
        manager.notify(notificationId, notification);
    }
}
