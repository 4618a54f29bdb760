/*
 * Click handler that forwards the second keyword entry's name to the fragment's itemClickListener
 * on tap.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeySecondPlainClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // The list is read on each click, so it must hold two or more SearchKeyModel items at that
        // time.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(1)).getName());
    }

    SearchKeySecondPlainClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
