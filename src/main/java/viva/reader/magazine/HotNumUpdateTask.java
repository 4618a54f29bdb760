/*
 * Adds one to the fragment's hot count and writes it into both the live and the animated number
 * views.
 */
package viva.reader.magazine;

import android.view.View;

class HotNumUpdateTask implements Runnable {
    final VPlayerPageFragment fragment;

    HotNumUpdateTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hotCount++;

        // Starting from 0, counts 1 to 4 give text sizes 26 to 29. From count 5 on, the size stays
        // at 29.
        if (fragment.hotCount < 5) { // 变大
            fragment.hotNumView.setTextSize(25 + fragment.hotCount);
        }

        // Shows the live number only if it is not already on screen.
        if (!fragment.hotNumView.isShown()) {
            fragment.hotNumView.setVisibility(View.VISIBLE);
        }

        fragment.hotNumView.setText("" + fragment.hotCount);
        fragment.hotNumAnimView.setText("" + fragment.hotCount);
    }
}
