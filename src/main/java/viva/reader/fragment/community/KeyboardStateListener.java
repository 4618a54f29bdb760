/*
 * Keeps the friends fragment's input state in step with the keyboard events of
 * KeyboardListenRelativeLayout. State -2 clears keyboardHidden; if inputActive was false, it also
 * hides the input bar, shows the tab bar, sets inputActive and posts an adapter refresh. State -3
 * sets keyboardHidden, resets ignoreTextChange and, if the input is active, reopens the bar. Other
 * states are ignored.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import viva.reader.activity.TabHome;
import viva.reader.widget.KeyboardListenRelativeLayout;

class KeyboardStateListener implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    final CommunityFriendsFragement fragment;

    KeyboardStateListener(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -2:
                if (!fragment.inputActive) {
                    fragment.inputBar.setVisibility(View.GONE);
                    TabHome.show();
                    fragment.inputActive = true;
                    fragment.host.setCanBack(true);
                    // The refresh is posted rather than run inline, so notifyDataSetChanged
                    // happens after this callback returns.
                    new Handler(Looper.getMainLooper()).post(new KeyboardShowRefreshRunnable(this));
                }
                fragment.keyboardHidden = false;
                break;
            case -3:
                // This reverses the -2 block: it restores the input bar, clears inputActive and
                // disables back navigation while the bar is open.
                if (fragment.inputActive) {
                    fragment.inputBar.setVisibility(View.VISIBLE);
                    TabHome.hide();
                    fragment.restoreInputBar();
                    fragment.inputActive = false;
                    fragment.host.setCanBack(false);
                }
                fragment.keyboardHidden = true;
                // Resetting ignoreTextChange here lets the text watcher react to edits again once
                // state -3 arrives.
                fragment.ignoreTextChange = false;
                break;
        }
    }
}
