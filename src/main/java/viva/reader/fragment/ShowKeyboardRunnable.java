package viva.reader.fragment;

import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard for the tag field.
 */
class ShowKeyboardRunnable implements Runnable {
    final NewInterestFragment_mag fragment;

    ShowKeyboardRunnable(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // "input_method" is Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) this.fragment.tagEditText.getContext().getSystemService("input_method");
        // The flags are showFlags 0 and hideFlags 2 (HIDE_NOT_ALWAYS).
        inputManager.toggleSoftInput(0, 2);
        inputManager.showSoftInputFromInputMethod(this.fragment.tagEditText.getWindowToken(), 0);
    }
}
