/*
 * Hides the soft keyboard for the edit text's window through its stored input method manager, with
 * no flags.
 */
package viva.reader.widget;

class HideKeyboardRunnable implements Runnable {
    final CustomInputEditText editText;

    HideKeyboardRunnable(CustomInputEditText editText) {
        this.editText = editText;
    }

    public void run() {
        this.editText.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }
}
