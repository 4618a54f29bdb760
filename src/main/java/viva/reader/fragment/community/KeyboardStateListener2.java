package viva.reader.fragment.community;

import android.view.View;

import viva.reader.widget.KeyboardListenRelativeLayout;

/**
 * Tracks keyboard state: -3 marks it shown and -2 marks it hidden (keyboardHidden is true while it
 * is up). Other states are ignored.
 */
class KeyboardStateListener2 implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    KeyboardStateListener2(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3:
                // inputVisible guards each branch, so the layout and back handling change only on
                // a real transition.
                if (fragment.inputVisible) {
                    fragment.inputLayout.setVisibility(View.VISIBLE);
                    fragment.inputVisible = false;
                    fragment.resetInput();
                    if (fragment.isFullScreen) {
                        // Keeps back for closing the input in full screen, as ReplyInputClick set it.
                        fragment.backController.setCanBack(false);
                    }
                }
                fragment.keyboardHidden = true;
                // defaultHint is always cleared on show, so later typing restyles the commit
                // button.
                fragment.defaultHint = false;
                break;
            case -2:
                if (!fragment.inputVisible) {
                    fragment.inputLayout.setVisibility(View.GONE);
                    fragment.inputVisible = true;
                    if (fragment.isFullScreen) {
                        fragment.backController.setCanBack(true);
                    }
                }
                fragment.keyboardHidden = false;
                break;
        }
    }

    final CommunityHomepPageFragement fragment;
}
