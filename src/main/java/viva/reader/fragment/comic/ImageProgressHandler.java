/*
 * Applies image download progress messages to the picture fragment's round indicator on the thread
 * that owns this handler.
 */
package viva.reader.fragment.comic;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.util.Log;

class ImageProgressHandler extends Handler {
    final ComicPicturePageFragment fragment;

    ImageProgressHandler(ComicPicturePageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String mUrl = (String) msg.obj;
            String img_url = mUrl;
            if (img_url != null) {
                // Drops a ?pic_x= suffix before comparing, so a.jpg?pic_x=300 becomes a.jpg; when
                // the marker is absent or at index 0, the URL stays as is.
                img_url = img_url.indexOf("?pic_x=") > 0 ? img_url.substring(0, img_url.indexOf("?pic_x=")) : img_url;
            }
            if (fragment.progressView != null) {
                // Progress for any image other than this page's chapter image is ignored.
                if (img_url != null && img_url.equals(fragment.chapterItem.getImg())) {
                    // At 99 or more the load counts as finished: the indicator is hidden and the
                    // app-wide isFinish flag set; lower values update the indicator and clear the
                    // flag.
                    if (msg.arg1 >= 99) {
                        VivaApplication.isFinish = true;
                        fragment.progressView.setVisibility(View.GONE);
                        Log.d("", "image progress: gone");
                    } else {
                        VivaApplication.isFinish = false;
                        fragment.progressView.setProgress(msg.arg1);
                    }
                }
            }
        }
        super.handleMessage(msg);
    }
}
