/*
 * Moves the author field's cursor to the end of its text. DayLabelFocusListener posts this 50 ms
 * after its view gains focus.
 */
package viva.reader.activity;

class DayLabelSelectionRunnable implements Runnable {
    final DayLabelFocusListener listener;

    DayLabelSelectionRunnable(DayLabelFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.authorEdit.setSelection(listener.activity.authorEdit.length());
    }
}
