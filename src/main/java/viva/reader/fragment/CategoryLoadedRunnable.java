package viva.reader.fragment;

import android.view.View;

import viva.reader.activity.CategoryActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.home.SelfMediaActivity;

/**
 * Runs on the main thread once categories have loaded. It hides the host's progress indicator and
 * starts loading the first category.
 */
class CategoryLoadedRunnable implements Runnable {
    final CategoryHttpCallback owner;

    CategoryLoadedRunnable(CategoryHttpCallback owner) {
        this.owner = owner;
    }

    public void run() {
        // A CategoryActivity host hides its own progress. SelfMediaActivity and InterestActivity
        // hosts hide this fragment's progress layout.
        if (this.owner.fragment.getActivity() == null || !(this.owner.fragment.getActivity() instanceof CategoryActivity)) {
            if ((this.owner.fragment.getActivity() != null && this.owner.fragment.getActivity() instanceof SelfMediaActivity) || this.owner.fragment.getActivity() instanceof InterestActivity) {
                this.owner.fragment.progressLayout.setVisibility(View.GONE);
            }
        } else {
            ((CategoryActivity) this.owner.fragment.getActivity()).goneProgress();
        }
        // The list scrolls back to the top, because the categories were just replaced.
        this.owner.fragment.categoryListView.setSelection(0);
        this.owner.fragment.categoryAdapter.notifyDataSetChanged();
        // The callback runs this right after filling the list with at least one category, so this
        // branch is the path taken, and the code below runs only if the list is empty.
        if (this.owner.fragment.categoryList.size() > 0) {
            this.owner.fragment.currentCategory = this.owner.fragment.categoryList.get(0);
            // Selecting index 0 keeps the static index in step with currentCategory.
            MediaDiscoverFragment.currentCategoryIndex = 0;
            this.owner.fragment.getEntryList(this.owner.fragment.currentCategory.getId(), false);
            return;
        }
        // The same tail as HideLoadingRunnable: stop the footer spinner and show the no-data
        // state.
        this.owner.fragment.progressWheel.stopSpinning();
        this.owner.fragment.progressWheel.setVisibility(View.GONE);
        this.owner.fragment.loadMoreText.setVisibility(View.GONE);
        this.owner.fragment.showNoData();
    }
}
