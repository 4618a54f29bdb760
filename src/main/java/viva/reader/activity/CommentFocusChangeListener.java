/*
 * Prepares the comment input box when it gains focus and resets the input mode when it loses
 * focus. On focus in plain comment mode (inputMode 0), it restores the article's draft from the
 * "pref_edit" preferences, keyed by articleId. If contacts are selected, the draft goes through
 * updateInputText; otherwise it fills the box or clears it with a hint. It then requests focus and
 * toggles the soft keyboard only if the activity says it is not showing. In both cases
 * ignoreTextChange is cleared at the end.
 */
package viva.reader.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import viva.reader.R;
import viva.reader.util.Log;

class CommentFocusChangeListener implements View.OnFocusChangeListener {
    final CommentActivity activity;

    CommentFocusChangeListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Logs the focus state and the number of selected contacts, using 0 when the list is null.
        Log.d("onFocusChange", hasFocus + ","
                + (activity.selectedContacts == null ? 0 :
                activity.selectedContacts.size()));
        if (hasFocus) {
            // Reply modes (non-zero) are skipped, because their draft and hint are set by the
            // reply listeners.
            if (activity.inputMode == 0) {
                // The draft is null when nothing is saved for this article.
                String cacheContent = activity.getSharedPreferences("pref_edit", Context.MODE_PRIVATE).getString(activity.articleId, null);
                // A non-null contacts list takes priority even when the draft is empty, so
                // updateInputText must accept a null draft.
                if (activity.selectedContacts != null) {
                    activity.updateInputText(cacheContent);
                } else if (!TextUtils.isEmpty(cacheContent)) {
                    activity.inputEdit.setText(cacheContent);
                    // Puts the cursor at the end of the restored draft.
                    activity.inputEdit.setSelection(cacheContent.length());
                } else {
                    activity.inputEdit.setHint(R.string.i_say_words);
                    activity.inputEdit.setText("");
                    activity.inputEdit.setSelection(0);
                }
                activity.inputEdit.requestFocus();
                // toggleSoftInput would hide a keyboard that is already showing, so it is called
                // only when inputShowing is false.
                if (!activity.inputShowing) {
                    final InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            // Losing focus returns the screen to plain comment mode, so the next focus loads the
            // article draft and not a reply draft.
            activity.inputMode = 0;

        }
        // Cleared on both paths, so text set above while ignoring changes is followed by normal
        // tracking.
        activity.ignoreTextChange = false;
    }
}
