/*
 * Passes each focus change of the watched view to the edit text's updateLineStyle, with whether
 * focus was gained.
 */
package viva.reader.widget;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final CustomInputEditText editText;

    InputFocusListener(CustomInputEditText editText) {
        this.editText = editText;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        this.editText.updateLineStyle(hasFocus);
    }
}
