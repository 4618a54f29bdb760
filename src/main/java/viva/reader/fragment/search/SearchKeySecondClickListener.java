/*
 * Click handler that sends the name of the second SearchKeyModel in keywords to the fragment's
 * itemClickListener.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeySecondClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // Index 1 is fixed, so the list needs at least two entries when the click arrives, or get
        // throws.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(1)).getName());
    }

    SearchKeySecondClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
