/*
 * Hides the prompt on click: clears the shown flag, removes the pending auto-hide so it cannot
 * fire later, and posts hideRunnable with zero delay so it runs on the handler's next pass instead
 * of inside this click.
 */
package viva.reader.fragment.download;

import android.view.View;

class HideDownloadClickListener implements View.OnClickListener{
        private final DownloadContentFragment outerFragment;

        HideDownloadClickListener(DownloadContentFragment fragment){
            outerFragment = fragment;
        }
        public void onClick(View v) {
            outerFragment.isPromptShown=false;
            outerFragment.promptView.setVisibility(View.INVISIBLE);
            outerFragment.handler.removeCallbacks(outerFragment.autoHideRunnable);
            outerFragment.handler.postDelayed(outerFragment.hideRunnable, 0); // 将线程放到队列中
        }
    }
