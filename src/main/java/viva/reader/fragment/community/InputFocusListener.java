/*
 * Hides the homepage fragment's input through HideInputManager whenever the watched view loses
 * focus; gaining focus does nothing.
 */
package viva.reader.fragment.community;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    InputFocusListener(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.HideInputManager();
        }
    }

    final CommunityHomepPageFragement fragment;
}
