package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import viva.reader.R;

/**
 * Shows the clear button of the media search box only while the box holds text.
 */
class SearchTextWatcher implements TextWatcher {

    final MediaSearchActivity activity;

    SearchTextWatcher(MediaSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            activity.findViewById(R.id.search_delete).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.search_delete).setVisibility(View.GONE);
        }
    }
}
