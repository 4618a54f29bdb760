/*
 * Shows the soft keyboard for the edit text. It first reports the view as clicked to the input
 * method manager, then requests display with no flags.
 */
package viva.reader.widget;

class ShowKeyboardRunnable implements Runnable {
    final CustomInputEditText editText;

    ShowKeyboardRunnable(CustomInputEditText editText) {
        this.editText = editText;
    }

    public void run() {
        this.editText.inputMethodManager.viewClicked(this.editText);
        this.editText.inputMethodManager.showSoftInput(this.editText, 0);
    }
}
