/*
 * Counts one more heat press on the host fragment and writes the new count into both heat
 * counters. It also makes the small counter visible if it is hidden.
 */
package viva.reader.fragment.article;

import android.view.View;

class HotNumIncrementRunnable implements Runnable {
    final ArticleMoreFragment fragment;

    HotNumIncrementRunnable(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.pressCount = this.fragment.pressCount + 1;
        // The font grows only for counts 1 to 4, giving sizes 26 to 29; from 5 on it keeps its
        // last size.
        if (this.fragment.pressCount < 5) {
            this.fragment.heatDegreeView.setTextSize(25 + this.fragment.pressCount);
        }
        if (!this.fragment.heatDegreeView.isShown()) {
            this.fragment.heatDegreeView.setVisibility(View.VISIBLE);
        }
        this.fragment.heatDegreeView.setText("" + this.fragment.pressCount);
        this.fragment.heatDegreeViewDa.setText("" + this.fragment.pressCount);
    }
}
