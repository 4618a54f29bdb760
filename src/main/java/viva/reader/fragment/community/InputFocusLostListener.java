/*
 * Hides the soft keyboard through the fragment when the comment input loses focus. Gaining focus
 * does nothing here.
 */
package viva.reader.fragment.community;

import android.view.View;

class InputFocusLostListener implements View.OnFocusChangeListener {
    final CommunityFriendsFragement fragment;

    InputFocusLostListener(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            fragment.HideInputManager();
        }
    }
}
