/*
 * Hides the soft keyboard tied to the feedback input field, and does nothing when that field does
 * not exist.
 */
package viva.reader.fragment.me;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final FeedBackFragment fragment;

    HideKeyboardTask(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = null;
        if (fragment.inputEdit != null) {
            imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(fragment.inputEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
