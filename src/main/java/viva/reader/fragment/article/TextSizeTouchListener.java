/*
 * Turns a touch on the font-size strip into one of six preset sizes. The view width is split into
 * six equal bands. The band under the touch sets the seek bar to 0, 20, 40, 60, 80 or 100 and
 * highlights size index 0 to 5.
 */
package viva.reader.fragment.article;

import android.view.MotionEvent;
import android.view.View;

class TextSizeTouchListener implements View.OnTouchListener {
    final ArticleSettingFragment fragment;

    TextSizeTouchListener(ArticleSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Integer division leaves any remainder in the last band. For a width of 600, x below 100
        // gives index 0, and x of 500 or more gives index 5.
        int bandWidth = (view.getRight() - view.getLeft()) / 6;
        this.fragment.tracking = true;
        if (bandWidth > event.getX()) {
            this.fragment.fontSizeSeekBar.setProgress(0);
            this.fragment.highlightFontSize(0);
        } else if ((bandWidth * 2) > event.getX()) {
            this.fragment.fontSizeSeekBar.setProgress(20);
            this.fragment.highlightFontSize(1);
        } else if ((bandWidth * 3) > event.getX()) {
            this.fragment.fontSizeSeekBar.setProgress(40);
            this.fragment.highlightFontSize(2);
        } else if ((bandWidth * 4) > event.getX()) {
            this.fragment.fontSizeSeekBar.setProgress(60);
            this.fragment.highlightFontSize(3);
        } else if ((bandWidth * 5) > event.getX()) {
            this.fragment.fontSizeSeekBar.setProgress(80);
            this.fragment.highlightFontSize(4);
        } else {
            this.fragment.fontSizeSeekBar.setProgress(100);
            this.fragment.highlightFontSize(5);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
