package viva.reader.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import viva.reader.R;

/**
 * Shows the clear button (search_delete) of a search box only while the box holds text: the media
 * search box here, the search box through SearchTextWatcher2.
 */
class SearchTextWatcher implements TextWatcher {

    final Activity activity;

    SearchTextWatcher(Activity activity) {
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
