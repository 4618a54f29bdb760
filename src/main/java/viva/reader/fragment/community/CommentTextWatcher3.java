/*
 * Reacts to edits in the comment input by saving a draft, checking @-mentions and restyling the
 * send button. afterTextChanged does the draft work only while scrollFlag is false, which
 * KeyboardStateListener5 sets when the keyboard is shown. It then styles the button by whether the
 * text is blank.
 */
package viva.reader.fragment.community;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;
import viva.reader.util.Log;

class CommentTextWatcher3 implements TextWatcher {
    final CommunityCommentFragement fragment;

    CommentTextWatcher3(CommunityCommentFragement fragment){
        this.fragment = fragment;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // scrollFlag is true after the keyboard hides, when the input is cleared in code; skipping
        // here keeps that clear from saving empty text as the draft.
        if (!fragment.scrollFlag) {

            fragment.commitText.setTextColor(Color.WHITE);
            fragment.commitText.setBackgroundResource(R.drawable.commit_comment_day);
            String ss = fragment.commentEditText.getText().toString();
            Log.d("afterTextChanged-commentID",
                    fragment.commentType);
            fragment.saveDraft(ss);
            fragment.checkAtMention(fragment.commentEditText.getText());
        }


        // Whitespace-only text counts as empty. The button turns grey, and the hint names the post
        // author in mode 1 or replyName otherwise.
        if (s.toString().trim().isEmpty()) {
            fragment.commitText.setBackgroundResource(R.drawable.comment_send_day_one);
            fragment.commitText.setTextColor(Color.parseColor("#C8C8C8"));
            if (fragment.commentType == 1) {
                fragment.commentEditText.setHint("回复" + fragment.squareModel.getCommunityUser().getNickName() + ":");
            } else {

                fragment.commentEditText.setHint("回复" + fragment.replyName + ":");

            }
        } else {

            fragment.commitText.setTextColor(Color.WHITE);
            fragment.commitText.setBackgroundResource(R.drawable.commit_comment_day);
        }
    }
}
