package viva.reader.mine.activity;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final NicknameEditClickListener listener;

    ShowKeyboardTask(NicknameEditClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        // "input_method" is Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) this.listener.activity.nicknameInput.getContext().getSystemService("input_method");
        // Passes no show flags and HIDE_NOT_ALWAYS as the hide flag.
        inputManager.toggleSoftInput(0, 2);
        inputManager.showSoftInputFromInputMethod(this.listener.activity.nicknameInput.getWindowToken(), 0);
    }
}
