/*
 * Timer tick for the heat button on video or comic screens. Each run calls setHotNum on the
 * context if it is a VPlayerActivity, or otherwise if it is a ComicPictureActivity, then counts
 * the tick in heatCount.
 */
package viva.reader.widget;

import java.util.TimerTask;

import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.VPlayerActivity;

class VideoComicHeatTask extends TimerTask {
    final HeatButton button;

    VideoComicHeatTask(HeatButton button) {
        super();
        this.button = button;
    }

    public void run() {
        if(this.button.context != null && this.button.context instanceof VPlayerActivity) {
            ((VPlayerActivity)this.button.context).setHotNum();
        } else if(this.button.context != null && this.button.context instanceof ComicPictureActivity) {
            ((ComicPictureActivity)this.button.context).setHotNum();
        }

        ++this.button.heatCount;
        // Once heatCount passes 99, the same activity type pauses its music and the button's timer
        // is cancelled, which stops further ticks. Any other context only has its ticks counted.
        if(this.button.heatCount > 99) {
            if(this.button.context != null && this.button.context instanceof VPlayerActivity) {
                ((VPlayerActivity)this.button.context).pauseMusic();
            } else if(this.button.context != null && this.button.context instanceof ComicPictureActivity) {
                ((ComicPictureActivity)this.button.context).pauseMusic();
            }

            this.button.timer.cancel();
        }

    }
}
