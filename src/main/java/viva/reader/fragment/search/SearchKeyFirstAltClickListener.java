/*
 * Click handler that hands the name of the first SearchKeyModel in keywords to the fragment's
 * itemClickListener.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeyFirstAltClickListener implements View.OnClickListener {

    final SearchKeyExFragment fragment;

    final ArrayList keywords;

    @Override
    public void onClick(View v) {
        // The list is read when the click happens, not when the listener is built, so it must then
        // hold at least one SearchKeyModel.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel) keywords.get(0)).getName());
    }

    SearchKeyFirstAltClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
}
