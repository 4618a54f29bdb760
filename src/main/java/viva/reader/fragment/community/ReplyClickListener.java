/*
 * Opens the inline reply box for one row of the magazine show list, moving the list to that row
 * first when rowOffset is positive. Each click dismisses any popup, blocks back navigation and
 * loads the draft from the same preferences file and key that CommentTextWatcher writes. It then
 * fills the box or shows the reply hint, may toggle the keyboard, and records which key the draft
 * belongs to. Scrolling is posted to the main looper so it runs after the expand and selection are
 * handled.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows the inline reply input, restores any saved draft for the comment or
 * magazine composer, and toggles the soft keyboard. When rowOffset > 0 it
 * first resets the adapter, expands all groups and selects the target child,
 * then scrolls the list once that has been laid out. */
class ReplyClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final int childPosition;
    final int groupPosition;

    ReplyClickListener(CommunityMagShowFragement fragment, int childPosition, int groupPosition) {
        this.fragment = fragment;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Back stays disabled until KeyboardStateListener3 sees state -2 and hides the input
        // again.
        fragment.fragmentHost.setCanBack(false);
        // With no row offset the list is not moved, so only the input is shown.
        if (fragment.rowOffset <= 0) {
            fragment.inputLayout.setVisibility(View.VISIBLE);
            fragment.commentEdit.requestFocus();
            // getString returns null when no draft is stored, and TextUtils.isEmpty treats null
            // and empty alike, so both lead to the hint branch.
            String Draft = "";
            if (fragment.commentType == 2) {
                Draft = fragment.getActivity().getSharedPreferences(fragment.magPrefsName, fragment.context.MODE_PRIVATE).getString(fragment.draftKey, null);
            } else {
                Draft = fragment.getActivity().getSharedPreferences(fragment.commentPrefsName, fragment.context.MODE_PRIVATE).getString(fragment.postId, null);
            }
            if (!TextUtils.isEmpty(Draft)) {
                fragment.commentEdit.setText(Draft);
                fragment.commentEdit.setSelection(Draft.length());
            } else {
                fragment.commentEdit.setHint("回复" + fragment.replyName + ":");
                // hintShown is set before setText("") because that call fires CommentTextWatcher.
                // With the flag still false, the watcher would clear the preferences file and save
                // an empty draft over the stored one.
                fragment.hintShown = true;
                fragment.commentEdit.setText("");
                fragment.commentEdit.setSelection(0);
            }
            // toggleSoftInput flips the keyboard's state, so it is only called while
            // keyboardHidden is false; KeyboardStateListener3 sets that flag to true on state -3.
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // This arms KeyboardStateListener3's -3 (keyboard shown) branch; the -2 after it
            // hides inputLayout.
            fragment.inputShowing = true;
            if (fragment.commentType == 2) {
                // Records which draft key the open box writes to: draftKey for the magazine
                // composer, postId for comments.
                fragment.magDraftTarget = fragment.draftKey;
            } else {
                fragment.commentDraftTarget = fragment.postId;
            }
        } else {
            // Reattaching the adapter resets the list, so each group is expanded again before a
            // child is selected.
            fragment.listView.setAdapter(fragment.adapter);
            for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                fragment.listView.expandGroup(i);
            }

            // setSelectedChild takes the group first. With childPosition -1, child 0 of
            // groupPosition is selected.
            if (childPosition == -1) {
                fragment.listView.setSelectedChild(groupPosition, 0, true);
                // Posted rather than run now so the scroll happens after the list has processed
                // the expand and the selection; both runnables compute the same offset.
                new Handler(Looper.getMainLooper()).post(new ScrollAfterExpandRunnable(this));
            } else {
                fragment.listView.setSelectedChild(groupPosition, childPosition, true);
                new Handler(Looper.getMainLooper()).post(new ScrollToChildRunnable(this));
            }
            // From here the steps match the no-offset branch, now that the list has been
            // repositioned.
            fragment.inputLayout.setVisibility(View.VISIBLE);
            fragment.commentEdit.requestFocus();
            String Draft = "";
            if (fragment.commentType == 2) {
                Draft = fragment.getActivity().getSharedPreferences(fragment.magPrefsName, fragment.context.MODE_PRIVATE).getString(fragment.draftKey, null);
            } else {
                Draft = fragment.getActivity().getSharedPreferences(fragment.commentPrefsName, fragment.context.MODE_PRIVATE).getString(fragment.postId, null);
            }
            if (!TextUtils.isEmpty(Draft)) {
                fragment.commentEdit.setText(Draft);
                fragment.commentEdit.setSelection(Draft.length());
            } else {
                fragment.commentEdit.setHint("回复" + fragment.replyName + ":");
                fragment.hintShown = true;
                fragment.commentEdit.setText("");
                fragment.commentEdit.setSelection(0);
            }
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            fragment.inputShowing = true;
            if (fragment.commentType == 2) {
                fragment.magDraftTarget = fragment.draftKey;
            } else {
                fragment.commentDraftTarget = fragment.postId;
            }
        }
    }
}
