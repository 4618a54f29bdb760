/*
 * Opens the soft keyboard for the tag-name input of NewInterestFragment_mag. The input method
 * service comes from the edit text's own context. Both calls target that edit text; the second
 * uses its window token.
 */
package viva.reader.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final NewInterestFragment_mag fragment;

    ShowKeyboardRunnable(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.fragment.tagEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flags are showFlags 0 and hideFlags HIDE_NOT_ALWAYS.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.showSoftInputFromInputMethod(this.fragment.tagEditText.getWindowToken(), 0);
    }
}
