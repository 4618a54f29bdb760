/*
 * Click handler that forwards the name of the first keyword entry, cast to SearchKeyModel, to the
 * fragment's itemClickListener.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeyFirstClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // The list is read on each click, so a list that is empty at that moment makes get(0)
        // throw.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(0)).getName());
    }

    SearchKeyFirstClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
