/*
 * Empties the fragment's channel-name field, which also fires any TextWatcher on that field with
 * empty text.
 */
package viva.reader.fragment;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {

    final InterestFragmentForMag fragment;

    ClearInputClickListener(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void onClick(View v) {
        fragment.channelNameEdit.setText("");
    }
}
