/*
 * Keeps the page indicator in step with the item selected in a spinner backed by the fragment's
 * topic list.
 */
package viva.reader.fragment;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final MagRemitFragment fragment;
    final MagRemitFragment.IndicatorHolder holder;

    CategorySpinnerSelectListener(MagRemitFragment magRemitFragment, MagRemitFragment.IndicatorHolder a) {
        fragment = magRemitFragment;
        holder = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        int idx = position;
        // Positions may exceed the topic count, so with two or more topics the index wraps:
        // position 7 over 3 topics selects indicator 1. With fewer topics the raw position is
        // used.
        if (fragment.topicList.size() > 1) {
            idx = position % fragment.topicList.size();
        }
        holder.indicator.setSelected(idx);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
