/*
 * Asks the input method manager, taken from the search field's context, to show the soft keyboard
 * for the search field when the timer task runs.
 */
package viva.reader.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

    final MediaSearchActivity activity;

    ShowKeyboardTask(final MediaSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.searchEdit, 0);
    }
}
