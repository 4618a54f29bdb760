/*
 * Keyboard action handler for the search box. The search action hides the soft keyboard, runs the
 * search and returns true to consume the event. Other actions return false and keep their default
 * handling.
 */
package viva.reader.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener2(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput();
            activity.runSearch();
            flag = true;
        }
        return flag;
    }
}
