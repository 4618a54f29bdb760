/*
 * Opens the homepage fragment's reply box on click. It dismisses any popup and calls
 * setCanBack(false) in full screen. It then loads a saved draft or falls back to a reply hint,
 * asks for the keyboard and records which draft key is active. When rowOffset is positive it first
 * resets the adapter, expands every group, selects the target row and posts a scroll task, then
 * runs the same input steps.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplyInputClick implements View.OnClickListener {
    /**
     * childIndex -1 marks a top-level comment and picks ScrollToGroupTask; any other value names a
     * child row under groupIndex.
     */
    ReplyInputClick(CommunityHomepPageFragement fragment, int childIndex, int groupIndex) {
        this.fragment = fragment;
        this.childIndex = childIndex;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        if (fragment.isFullScreen) {
            // Paired with KeyboardStateListener2, which calls setCanBack(true) in full screen when
            // it hides the input layout.
            fragment.backController.setCanBack(false);
        }
        String input;
        // A rowOffset at or below zero shows the box in place. Otherwise the list is rebuilt and
        // scrolled to the target first.
        if ( fragment.rowOffset <= 0) {
            fragment.inputLayout.setVisibility(View.VISIBLE);
            fragment.commentEditText.requestFocus();
            if (fragment.commentType == 2) {
                // Tag comments (commentType 2) keep drafts under draftKey in tagPrefsName; others
                // keep them under postId in commentPrefsName. An absent key gives null.
                input = fragment.getActivity().getSharedPreferences(fragment.tagPrefsName, Context.MODE_PRIVATE).getString(fragment.draftKey, null);
            }
            else {
                input = fragment.getActivity().getSharedPreferences(fragment.commentPrefsName, Context.MODE_PRIVATE).getString(fragment.postId, null);
            }
            // TextUtils.isEmpty covers both null and an empty saved string, so either one shows
            // the hint.
            if (!TextUtils.isEmpty(input))
            {
                fragment.commentEditText.setText(input);
                fragment.commentEditText.setSelection(input.length());
            }
            else
            {
                // The hint is a fixed prefix plus replyName and a colon. defaultHint true makes
                // ReplyTextWatcher skip restyling the commit button for the clear that follows.
                fragment.commentEditText.setHint("\u56de\u590d" + fragment.replyName + ":");
                fragment.defaultHint = true;
                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);
            }
            // The soft keyboard is requested only while keyboardHidden is false.
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE); /** 得到InputMethodManager的实例 */
                imm.showSoftInput(fragment.commentEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            // KeyboardStateListener2 reads inputVisible on the next keyboard change to choose
            // between resetting the input and hiding the layout.
            fragment.inputVisible = true;
            if (fragment.commentType == 2) {
                // Only the key for the current comment type is updated; the other pending key
                // keeps its old value.
                fragment.pendingTagKey = fragment.draftKey;
            }
            else {
                fragment.pendingCommentKey = fragment.postId;
            }
        }
        else
        {
            // Setting the adapter again rebuilds the rows; every group is then expanded so the
            // target child exists when setSelectedChild runs.
            fragment.listView.setAdapter(fragment.adapter);
            for (int i = 0; i < fragment.adapter.getGroupCount(); i++)
            {
                fragment.listView.expandGroup(i);
            }
            if (childIndex==-1)
            {
                fragment.listView.setSelectedChild(groupIndex, 0, true);
                // Posting defers the scroll to a later main-thread message, so it runs after this
                // click handler returns rather than inside it.
                new Handler(Looper.getMainLooper()).post(new ScrollToGroupTask(this));
            }
            else
            {
                fragment.listView.setSelectedChild(groupIndex, childIndex, true);
                new Handler(Looper.getMainLooper()).post(new ScrollToChildTask(this));
            }
            fragment.inputLayout.setVisibility(View.VISIBLE);
            fragment.commentEditText.requestFocus();
            if (fragment.commentType == 2) {
                input = fragment.getActivity().getSharedPreferences(fragment.tagPrefsName, Context.MODE_PRIVATE).getString(fragment.draftKey, null);
            }
            else {
                input = fragment.getActivity().getSharedPreferences(fragment.commentPrefsName, Context.MODE_PRIVATE).getString(fragment.postId, null);
            }
            if (!TextUtils.isEmpty(input))
            {
                fragment.commentEditText.setText(input);
                fragment.commentEditText.setSelection(input.length());
            }
            else
            {
                // As in the first branch, defaultHint keeps ReplyTextWatcher from saving this clear.
                fragment.commentEditText.setHint("\u56de\u590d" + fragment.replyName + ":");
                fragment.defaultHint = true;
                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);
            }
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE); /** 得到InputMethodManager的实例 */
                imm.showSoftInput(fragment.commentEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            fragment.inputVisible = true;
            if (fragment.commentType == 2) {
                fragment.pendingTagKey = fragment.draftKey;
            }
            else {
                fragment.pendingCommentKey = fragment.postId;
            }
        }
    }

    final CommunityHomepPageFragement fragment;
    final int childIndex;
    final int groupIndex;
}
