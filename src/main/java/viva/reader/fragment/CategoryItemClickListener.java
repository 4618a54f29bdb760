/*
 * Handles a tap in the category list of MediaDiscoverFragment. It records the selection in both
 * the fragment field and the shared static index, and redraws the highlight. It then fills the
 * entry list from entryCache when that category was loaded before, or clears the list, shows the
 * loading view and requests it from the network.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;


class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MediaDiscoverFragment fragment;

    CategoryItemClickListener(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.selectedPosition = position;
        this.fragment.categoryAdapter.notifyDataSetChanged();
        MediaDiscoverFragment.currentCategoryIndex = position;
        this.fragment.currentCategory = this.fragment.categoryList.get(position);
        // entryCache is keyed by category id; a null result is a cache miss, which triggers a
        // fresh getEntryList(id, false) request.
        if (this.fragment.entryCache.get(this.fragment.currentCategory.getId()) == null) {
            this.fragment.entryLoadingView.setVisibility(android.view.View.VISIBLE);
            // Clearing and notifying before the request keeps the previous category's entries off
            // screen while loading.
            this.fragment.entryList.clear();
            this.fragment.entryAdapter.notifyDataSetChanged();
            this.fragment.getEntryList(this.fragment.currentCategory.getId(), false);
            return;
        }
        this.fragment.entryList.clear();
        // A cache hit copies the cached entries into entryList, so later edits to entryList do not
        // touch the cached collection.
        this.fragment.entryList.addAll((Collection) this.fragment.entryCache.get(Integer.valueOf(this.fragment.currentCategory.getId())));
        this.fragment.entryAdapter.notifyDataSetChanged();
    }
}
