/*
 * Auto-advances a TipGallery. Message 0 selects the next item with animation and queues another
 * message 0 after 5000 ms, so one send keeps the loop repeating.
 */
package viva.reader.widget;

import android.os.Handler;
import android.os.Message;

import viva.reader.util.VivaLog;

class TipGalleryHandler extends Handler {

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // advance the gallery and schedule the next step
            int nextPosition = 0;
            if (gallery.getCount() > 1)
                nextPosition = 1 + gallery.getSelectedItemPosition();
            // With 3 items the position wraps to 0 once it reaches 503; with 0 or 1 items it stays
            // at 0.
            if (nextPosition >= 500 + gallery.getCount())
                nextPosition = 0;
            gallery.setSelection(nextPosition, true);
            VivaLog.d("TipGallery", (new StringBuilder()).append("handleMessage(). count: ")
                    .append(nextPosition).toString());
            sendEmptyMessageDelayed(0, 5000L);
            break;
        }
    }

    TipGalleryHandler(TipGallery gallery) {
        super();
        this.gallery = gallery;
    }

    final TipGallery gallery;
}
