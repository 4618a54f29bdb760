package viva.reader.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowInputMethodTask implements Runnable {

    final InterestFragmentForMag fragment;

    ShowInputMethodTask(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void run() {
        // Needs channelNameEdit attached to a window for its context and window token.
        final InputMethodManager imm = (InputMethodManager)fragment.channelNameEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it opens it if hidden and hides it if shown. The
        // show request then follows with the field's window token.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInputFromInputMethod(fragment.channelNameEdit.getWindowToken(), 0);
    }
}
