/*
 * Click handler that reports the name of keyword entry 1 to the fragment's itemClickListener.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeySecondTextClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // The raw list is cast per element, and index 1 must exist and be a SearchKeyModel when
        // tapped.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(1)).getName());
    }

    SearchKeySecondTextClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
