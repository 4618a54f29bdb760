/*
 * Keeps the send button and the edit box hint in step with what the user types into the fragment's
 * comment box. After each edit it may also save the text as a draft and check it for a mention
 * trigger.
 */
package viva.reader.article;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class CommentInputWatcher implements TextWatcher {
    final AllCommentFragement fragment;

    CommentInputWatcher(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skipped while hintReset is true. Otherwise the button is set active before the emptiness
        // check below, which may turn it grey again.
        if(!fragment.hintReset)
        {
            fragment.commitButton.setTextColor(Color.WHITE);
            fragment.commitButton.setBackgroundResource(R.drawable.commit_comment_day);
            String text = fragment.commentEdit.getText().toString();
            fragment.saveDraft(text);
            fragment.checkMentionTrigger(fragment.commentEdit.getText());
        }
        // Whitespace-only text counts as empty. The button turns grey, and the hint names
        // commentItem's author in mode 1 and replyName in any other mode.
        if(s.toString().trim().isEmpty()){
            fragment.commitButton.setBackgroundResource(R.drawable.comment_send_day_one);
            fragment.commitButton.setTextColor(Color.parseColor("#C8C8C8"));
            if (fragment.commentMode== 1) {
                fragment.commentEdit.setHint("回复" + fragment.commentItem.getCommunityUser().getNickName() + ":");
            } else {
                fragment.commentEdit.setHint("回复" + fragment.replyName + ":");
            }
        }else{
            fragment.commitButton.setTextColor(Color.WHITE);
            fragment.commitButton.setBackgroundResource(R.drawable.commit_comment_day);
        }
    }
}
