/*
 * Hides the fragment's hintView for any message it receives, whatever it carries, on the looper
 * this handler was created on.
 */
package viva.reader.magazine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideNumHandler extends Handler {
    final VPlayerPageFragment.HideViewHandler hideFragment;

    HideNumHandler(VPlayerPageFragment.HideViewHandler hideFragment) {
        this.hideFragment = hideFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        hideFragment.fragment.hintView.setVisibility(View.GONE);
    }
}
