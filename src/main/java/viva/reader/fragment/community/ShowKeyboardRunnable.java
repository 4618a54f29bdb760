/*
 * Raises the soft keyboard for the nickname input; NicknameEditClickListener posts this 200 ms
 * after showing the dialog, so nicknameEdit is set and focused by then.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

 class ShowKeyboardRunnable implements Runnable {
    final NicknameEditClickListener owner;

    ShowKeyboardRunnable(NicknameEditClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.nicknameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it was
        // hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//弹出键盘
        inputMethodManager.showSoftInputFromInputMethod(owner.activity.nicknameEdit.getWindowToken(), 0);
    }
}
