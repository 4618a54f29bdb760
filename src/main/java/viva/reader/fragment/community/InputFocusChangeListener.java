package viva.reader.fragment.community;

import android.view.View;

/** Hides the keyboard/input overlay as soon as the reply edit box loses focus. */
class InputFocusChangeListener implements View.OnFocusChangeListener {
    final CommunityMagShowFragement fragment;

    InputFocusChangeListener(CommunityMagShowFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing here; only losing it calls HideInputManager.
        if (!hasFocus) {
            fragment.HideInputManager();
        }
    }
}
