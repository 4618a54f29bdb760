/*
 * Runs a media search when the keyboard's search action fires, after hiding the keyboard and
 * checking both the query and the network. Any other editor action is left unhandled.
 */
package viva.reader.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final MediaSearchActivity activity;

    SearchEditorActionListener(final MediaSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput();
            // An empty field shows media_search_void; text such as "  " passes this check and is
            // caught by the trim test below, but only when online.
            if (activity.searchEdit.getText().length() == 0) {
                Toast.makeText(activity, R.string.media_search_void, Toast.LENGTH_SHORT).show();
            } else {
                if (NetworkUtil.isNetConnected(activity)) {
                    if (!TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())) {
                        activity.searchEdit.setCursorVisible(false);
                        // 开始搜索
                        activity.hideSoftInput();
                        // The untrimmed text is what is passed to the fragment.
                        activity.searchFragment.getData(activity.searchEdit.getText().toString());
                    } else {
                        ToastUtils.instance().showTextToast(activity,
                                R.string.error_search_edittext);
                    }
                } else {
                    ToastUtils.instance().showTextToast(activity, R.string.error_net);
                }
            }
            // Returning true marks the search action as handled, whatever the outcome.
            return true;
        } else {
            return false;
        }
    }
}
