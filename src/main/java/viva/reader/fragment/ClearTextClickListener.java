/*
 * Clears the tag-name input box of NewInterestFragment_mag when the clear control is tapped.
 */
package viva.reader.fragment;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final NewInterestFragment_mag fragment;

    ClearTextClickListener(NewInterestFragment_mag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.tagEditText.setText("");
    }
}
