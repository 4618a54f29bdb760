/*
 * Opens the reply input bar for a comment in the friends list and restores any saved draft. When
 * rowOffset is positive, the list is first bound to the adapter again, every group is expanded and
 * the target child is selected, with a scroll posted to the main looper. Both paths then show the
 * bar, hide the tab bar, load the draft and mark the input active. fromType decides which draft
 * store and key are used, and the chosen key is recorded in currentKey or currentSecondKey.
 */
package viva.reader.fragment.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import viva.reader.activity.TabHome;

class ReplyInputOpenClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final int childPosition;
    final int groupPosition;

    ReplyInputOpenClickListener(CommunityFriendsFragement fragment, int childPosition, int groupPosition) {
        this.fragment = fragment;
        this.childPosition = childPosition;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Back navigation is disabled while the input opens. KeyboardStateListener turns it on
        // again in state -2.
        fragment.host.setCanBack(false);

        // When fragment.rowOffset is 0 or less, the input opens in place. Otherwise the list is rebuilt
        // and scrolled to the target child first.
        if (fragment.rowOffset <= 0) {
            fragment.inputBar.setVisibility(View.VISIBLE);
            TabHome.hide();
            fragment.commentEditText.requestFocus();
            String draft = null;

            // fromType 2 reads the draft from secondPrefsName under draftKey; every other
            // type reads from prefsName under postId.
            if (fragment.fromType == 2) {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.secondPrefsName, Context.MODE_PRIVATE);
                draft = preferences.getString(fragment.draftKey, null);
            } else {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.prefsName, Context.MODE_PRIVATE);
                draft = preferences.getString(fragment.postId, null);
            }
            // A null or empty draft counts as no draft: the hint names replyName and the field is
            // cleared.
            if (!TextUtils.isEmpty(draft)) {
                fragment.commentEditText.setText(draft);
                // The selection index equals the draft length, which puts the cursor after the
                // last character, for example at 5 for a five-character draft.
                fragment.commentEditText.setSelection(draft.length());
            } else {
                fragment.commentEditText.setHint("回复" + fragment.replyName + ":");
                // ignoreTextChange must be set before setText(""); otherwise the watcher treats
                // the clear as user input and restyles the send button. KeyboardStateListener
                // resets the flag in state -3.
                fragment.ignoreTextChange = true;
                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);

            }
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // With inputActive set, the next keyboard state -3 restores the bar instead of
            // skipping it.
            fragment.inputActive = true;
            // The recorded key matches the store the draft was read from: draftKey for fromType 2
            // and postId otherwise.
            if (fragment.fromType == 2) {
                fragment.currentSecondKey = fragment.draftKey;
            } else {
                fragment.currentKey = fragment.postId;
            }
        } else {
            // Setting the adapter again rebuilds the rows. Every group is then expanded so
            // setSelectedChild can reach any child.
            fragment.listView.setAdapter(fragment.adapter);
            for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
                fragment.listView.expandGroup(i);
            }
            // A childPosition of -1 selects child 0 of group groupPosition.
            if (childPosition == -1) {
                fragment.listView.setSelectedChild(groupPosition,
                        0, true);
                // The scroll is posted so it runs after this handler finishes, once the bar is
                // visible and the selection has been applied.
                new Handler(Looper.getMainLooper()).post(new ReplyScrollToTopRunnable(this));
            } else {
                fragment.listView.setSelectedChild(groupPosition,
                        childPosition, true);
                // ReplyScrollToChildRunnable reads scrollOffset and the view heights when it runs,
                // not at the moment it is posted.
                new Handler(Looper.getMainLooper()).post(new ReplyScrollToChildRunnable(this));
            }

            // From here the steps match the in-place branch: show the bar, hide the tab bar, take
            // focus, then load the draft.
            fragment.inputBar.setVisibility(View.VISIBLE);
            TabHome.hide();
            fragment.commentEditText.requestFocus();
            String draft = null;

            if (fragment.fromType == 2) {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.secondPrefsName, Context.MODE_PRIVATE);
                draft = preferences.getString(fragment.draftKey, null);
            } else {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences(fragment.prefsName, Context.MODE_PRIVATE);
                draft = preferences.getString(fragment.postId, null);
            }
            if (!TextUtils.isEmpty(draft)) {
                fragment.commentEditText.setText(draft);
                fragment.commentEditText.setSelection(draft.length());
            } else {
                // As in the other branch, ignoreTextChange is set before clearing the field.
                fragment.commentEditText.setHint("回复" + fragment.replyName + ":");
                fragment.ignoreTextChange = true;
                fragment.commentEditText.setText("");
                fragment.commentEditText.setSelection(0);
            }
            if (!fragment.keyboardHidden) {
                InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            fragment.inputActive = true;
            if (fragment.fromType == 2) {
                fragment.currentSecondKey = fragment.draftKey;
            } else {
                fragment.currentKey = fragment.postId;
            }
        }
    }
}
