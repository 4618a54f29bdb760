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
        // Needs channelNameEdit attached to a window for its context and the show request.
        final InputMethodManager imm = (InputMethodManager)fragment.channelNameEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // showSoftInput opens the keyboard for the focused field and leaves it open if already
        // shown.
        fragment.channelNameEdit.requestFocus();
        imm.showSoftInput(fragment.channelNameEdit, 0);
    }
}
