/*
 * Timer tick for the heat button on a picture screen. Each run asks a PictureActivity context to
 * update its hot number, then counts the tick in heatCount.
 */
package viva.reader.widget;

import java.util.TimerTask;

import viva.reader.activity.PictureActivity;

class PictureHeatTask extends TimerTask {
    final HeatButton button;

    PictureHeatTask(HeatButton button) {
        super();
        this.button = button;
    }

    public void run() {
        if(this.button.context != null && this.button.context instanceof PictureActivity) {
            ((PictureActivity)this.button.context).setHotNum();
        }

        ++this.button.heatCount;
        // Once the count passes 99, the activity's music is paused and the button's timer is
        // cancelled, which stops further ticks.
        if(this.button.heatCount > 99) {
            if(this.button.context != null && this.button.context instanceof PictureActivity) {
                ((PictureActivity)this.button.context).pauseMusic();
            }

            this.button.timer.cancel();
        }

    }
}
