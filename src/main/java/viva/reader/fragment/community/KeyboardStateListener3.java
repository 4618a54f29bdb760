package viva.reader.fragment.community;

import android.view.View;

import viva.reader.widget.KeyboardListenRelativeLayout;

/** Shows or hides the input overlay of CommunityMagShowFragement as the soft
 * keyboard closes (-2) or opens (-3), and toggles whether the host may go back. */
class KeyboardStateListener3 implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    final CommunityMagShowFragement fragment;

    KeyboardStateListener3(CommunityMagShowFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -2:
                // The keyboard closed, so the overlay is hidden and back is enabled again.
                if (!fragment.inputShowing) {
                    fragment.inputLayout.setVisibility(View.GONE);
                    fragment.inputShowing = true;
                    fragment.fragmentHost.setCanBack(true);
                }
                fragment.keyboardHidden = false;
                break;

            case -3:
                // The keyboard opened; only acts while inputShowing is armed, so repeated open
                // events restore state once.
                if (fragment.inputShowing) {
                    fragment.inputLayout.setVisibility(View.VISIBLE);
                    fragment.inputShowing = false;
                    fragment.restoreInputState();
                    fragment.fragmentHost.setCanBack(false);
                }
                fragment.keyboardHidden = true;
                // Clearing hintShown lets CommentTextWatcher save drafts again.
                fragment.hintShown = false;
                break;
        }
    }
}
