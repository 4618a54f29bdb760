/*
 * Click handler that passes the third SearchKeyModel's name in keywords to the fragment's
 * itemClickListener.
 */
package viva.reader.fragment.search;

import android.view.View;

import java.util.ArrayList;

import viva.reader.meta.search.SearchKeyModel;

class SearchKeyThirdClickListener implements View.OnClickListener {
    final ArrayList keywords;
    final SearchKeyExFragment fragment;
    SearchKeyThirdClickListener(SearchKeyExFragment fragment, ArrayList keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }
    @Override
    public void onClick(View v){
        // Index 2 is fixed, so the list needs at least three entries at click time.
        fragment.itemClickListener.onSearchKeyItemClick(((SearchKeyModel)keywords.get(2)).getName());
    }
}
