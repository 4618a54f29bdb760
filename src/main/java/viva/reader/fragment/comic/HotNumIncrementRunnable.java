/*
 * Adds one to the fragment's heat count and shows it in both counter views, growing the live
 * counter's text along the way.
 */
package viva.reader.fragment.comic;

import android.view.View;

class HotNumIncrementRunnable implements Runnable {
    final ComicArticleMoreFragment fragment;

    HotNumIncrementRunnable(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hotNumber++;
        // the text only grows for the first few counts
        if (fragment.hotNumber < 10) {
            // Size is count plus 20: count 1 gives 21, count 9 gives 29, and from 10 on the size
            // stays at 29.
            fragment.heatDegreeTextView.setTextSize(fragment.hotNumber + 20);
        }
        if (!fragment.heatDegreeTextView.isShown()) {
            fragment.heatDegreeTextView.setVisibility(View.VISIBLE);
        }
        fragment.heatDegreeTextView.setText(fragment.hotNumber + "");
        fragment.heatDegreeTextViewDa.setText(fragment.hotNumber + "");
    }
}
