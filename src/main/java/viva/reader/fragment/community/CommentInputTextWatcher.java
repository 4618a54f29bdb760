/*
 * Restyles the send button after each edit of the comment box. Real edits turn the button white on
 * the day background and run updateSendButton and checkNamesInput. Text that is empty after
 * trimming greys the button and restores the reply hint, even when ignoreTextChange is set.
 */
package viva.reader.fragment.community;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class CommentInputTextWatcher implements TextWatcher {
    final CommunityFriendsFragement fragment;

    CommentInputTextWatcher(CommunityFriendsFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // ignoreTextChange is set before programmatic clears of the field, so those edits skip
        // this block.
        if (!fragment.ignoreTextChange) {
            fragment.sendButton.setTextColor(0xFFFFFFFF);
            fragment.sendButton.setBackgroundResource(R.drawable.commit_comment_day);
            fragment.updateSendButton();
            fragment.checkNamesInput(fragment.commentEditText.getText());
        }
        // This check runs after the first block, so for blank text the grey style overrides the
        // white one.
        if (editable.toString().trim().isEmpty()) {
            fragment.sendButton.setBackgroundResource(R.drawable.channel_default);
            fragment.sendButton.setTextColor(Color.parseColor("#C8C8C8"));
            fragment.commentEditText.setHint("回复" + fragment.replyName + ":");
        }
    }
}
