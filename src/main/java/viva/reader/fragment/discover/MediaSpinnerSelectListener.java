/*
 * Selection handler for a DiscoverMediaFragment spinner that turns the selected position into an
 * item index and passes it to the SubscriptionListener's target through setSelected; a cleared
 * selection does nothing.
 */
package viva.reader.fragment.discover;

import android.view.View;
import android.widget.AdapterView;

/**
 * Media spinner: select item
 */
class MediaSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final DiscoverMediaFragment.GroupListener groupListener;
    final DiscoverMediaFragment.SubscriptionListener subscriptionListener;

    MediaSpinnerSelectListener(DiscoverMediaFragment.GroupListener groupListener,
                               DiscoverMediaFragment.SubscriptionListener subscriptionListener) {
        this.groupListener = groupListener;
        this.subscriptionListener = subscriptionListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Same wrapping as FocusItemClickListener: with more than one item the position is taken
        // modulo the item count, so position 5 over 2 items gives 1; otherwise it is used as is.
        int index = this.groupListener.fragment.items.size() > 1 ? position % this.groupListener.fragment.items.size() : position;
        this.subscriptionListener.target.setSelected(index);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
