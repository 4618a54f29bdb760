/*
 * Restyles the homepage commit button as the reply text changes. Once defaultHint is false, each
 * change applies the active style, updates the commit state and scans for mentions. Blank text
 * then turns the button grey again and restores the reply hint.
 */
package viva.reader.fragment.community;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class ReplyTextWatcher implements TextWatcher {
    ReplyTextWatcher(CommunityHomepPageFragement fragment) { this.fragment = fragment; }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!fragment.defaultHint) {
            fragment.commitButton.setTextColor(0xFFFFFFFF);
            fragment.commitButton.setBackgroundResource(R.drawable.commit_comment_day);
            fragment.updateCommitState();
            CommunityHomepPageFragement.checkAtMention(fragment, fragment.commentEditText.getText());
        }
        // This check runs after the first block, so whitespace-only text always ends in the grey
        // style, even when defaultHint is false.
        if (s.toString().trim().isEmpty() == true) {
            fragment.commitButton.setBackgroundResource(R.drawable.channel_default);
            fragment.commitButton.setTextColor(Color.parseColor("#C8C8C8"));
            fragment.commentEditText.setHint("\u56de\u590d" + fragment.replyName + ":");
        }
    }

    final CommunityHomepPageFragement fragment;
}
