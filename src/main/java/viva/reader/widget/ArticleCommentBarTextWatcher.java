/*
 * Keeps an ArticleCommentBar's send controls in step with its input: after each edit it restyles
 * the commit control by whether the trimmed text is empty, may pass the edit on to the bar, and
 * sets the liveCommit text colour. The other two TextWatcher callbacks do nothing, so all the work
 * runs once the edit has been applied.
 */
package viva.reader.widget;

import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;
import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.liveroom.LiveDetailActivity;

class ArticleCommentBarTextWatcher implements TextWatcher {

    ArticleCommentBarTextWatcher(ArticleCommentBar articleCommentBar) {
        commentBar = articleCommentBar;
    }

    public void afterTextChanged(Editable editable) {
        // Trimming makes whitespace-only input such as "   " count as empty, so it is styled the
        // same as no text.
        boolean isEmpty = editable.toString().trim().isEmpty();
        commentBar.applyCommitStyle(commentBar.location, isEmpty);
        // Text changes are forwarded only when there is a context and it is not a LiveDetailActivity
        // or CommunityCommentFragement.
        if (commentBar.context != null && !(commentBar.context instanceof LiveDetailActivity) && !(commentBar.context instanceof CommunityCommentFragement))
            commentBar.handleTextChanged(editable);
        // When liveCommit is null, only the bar's own commit style changes.
        if (commentBar.liveCommit != null)
            if (isEmpty)
                commentBar.liveCommit.setTextColor(commentBar.getResources().getColor(
                        R.color.color_bababa));
            else
                commentBar.liveCommit.setTextColor(commentBar.getResources().getColor(
                        R.color.color_333333));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    final ArticleCommentBar commentBar;
}
