/*
 * Mirrors each edit of the reply box into the send button's look and into a one-entry draft store.
 * While hintShown is false, the button turns active and the whole text is saved. A blank text then
 * greys the button again and brings back the reply hint. ReplyClickListener sets hintShown before
 * it empties the box, so emptying it skips the save.
 */
package viva.reader.fragment.community;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

/** Watches the reply composer to restyle the send button and, unless the
 * hint has just been set, to save the text into the draft SharedPreferences
 * (magazine draft vs. comment draft depending on fragment.commentType). */
class CommentTextWatcher implements TextWatcher {
    final CommunityMagShowFragement fragment;

    CommentTextWatcher(CommunityMagShowFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!fragment.hintShown) {
            fragment.sendButton.setTextColor(Color.WHITE);
            fragment.sendButton.setBackgroundResource(R.drawable.commit_comment_day);
            if (fragment.commentType == 2) {
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences(fragment.magPrefsName, fragment.context.MODE_PRIVATE).edit();
                // clear() empties the whole preferences file before the put, so each file only
                // ever holds the latest draft, and a draft for another post or key is lost.
                editor.clear();
                fragment.draftText = fragment.commentEdit.getText().toString();
                editor.putString(fragment.draftKey, fragment.draftText);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences(fragment.commentPrefsName, fragment.context.MODE_PRIVATE).edit();
                editor.clear();
                fragment.draftText = fragment.commentEdit.getText().toString();
                editor.putString(fragment.postId, fragment.draftText);
                editor.commit();
            }
        }
        // This check runs after the save, so blank text such as three spaces is still stored as
        // the draft, while these lines override the white style set above.
        if (s.toString().trim().isEmpty()) {
            fragment.sendButton.setBackgroundResource(R.drawable.comment_send_day_one);
            fragment.sendButton.setTextColor(Color.parseColor("#C8C8C8"));
            fragment.commentEdit.setHint("回复" + fragment.replyName + ":");
        }
    }
}
