/*
 * Click handler that reports the first keyword's name to the fragment's itemClickListener when its
 * view is tapped.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeyFirstPlainClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // The raw ArrayList is cast per element, so index 0 must hold a SearchKeyModel and must
        // exist at click time.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(0)).getName());
    }

    SearchKeyFirstPlainClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
