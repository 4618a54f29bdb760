/*
 * Receives notify_image_progress broadcasts and passes the image URL and progress to the picture
 * fragment's handler as a message, with what 1, arg1 set to the progress and obj set to the URL.
 * The view is then updated on the handler's thread.
 */
package viva.reader.fragment.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import viva.reader.util.Log;

class ImageProgressReceiver extends BroadcastReceiver {
    final PicturePageFragment pictureFragment;

    ImageProgressReceiver(PicturePageFragment fragment) {
        super();
        this.pictureFragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {

        if (intent.getAction() == "notify_image_progress") {

            Log.d("PicturePageFragment", "onRecive:");
            String url = intent.getStringExtra("imageurl");
            // A broadcast without a progress extra is reported as 0.
            int progress = intent.getIntExtra("progress", 0);
            Message message = new Message();
            message.what = 1;
            message.arg1 = progress;
            message.obj = url;
            pictureFragment.handler.sendMessage(message);

        }
    }
}
