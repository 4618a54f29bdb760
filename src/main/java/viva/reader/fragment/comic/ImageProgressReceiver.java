/*
 * Turns image progress broadcasts into messages for the picture fragment's handler, with the URL
 * as obj and the progress as arg1 under what 1.
 */
package viva.reader.fragment.comic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import viva.reader.util.Log;

class ImageProgressReceiver extends BroadcastReceiver {
    final ComicPicturePageFragment fragment;

    ImageProgressReceiver(ComicPicturePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ComicPicturePageFragment.ACTION_NOTIFY_IMAGE_PROGRESS.equals(intent.getAction())) {
            Log.d("PicturePageFragment", "onRecive:");
            String url = intent.getStringExtra("imageurl");
            // A missing progress extra reads as 0.
            int progress = intent.getIntExtra("progress", 0);
            Message m = new Message();
            // What 1 is the only code the handler acts on; other values would be ignored there.
            m.what = 1;
            m.arg1 = progress;
            m.obj = url;
            fragment.handler.sendMessage(m);
        }
    }
}
