/*
 * Task posted 200 ms after the nickname dialog is shown. It toggles the soft keyboard with
 * HIDE_NOT_ALWAYS and asks to show it for the input's window token.
 */
package viva.reader.mine.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final NicknameEditClickListener listener;

    ShowKeyboardTask(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.listener.activity.nicknameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.showSoftInputFromInputMethod(this.listener.activity.nicknameInput.getWindowToken(), 0);
    }
}
