/*
 * Sends comment-bar button clicks to the picture activity: the commit id submits the comment, and
 * the comment-count id opens the comment screen and then hides the soft keyboard. Other ids do
 * nothing.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.widget.ArticleCommentBar;

class ComicPictureCommentClickListener implements
        ArticleCommentBar.CommentOnClickListener {
    final ComicPictureActivity activity;

    ComicPictureCommentClickListener(ComicPictureActivity comicPictureActivity) {
        activity = comicPictureActivity;
    }
    @Override
    public void setCommentOnClickListener(int id) {
        if (id == R.id.comment_menu_commit) {
            activity.submitComment();
        } else if (id == R.id.comment_menu_commit_num_l) {
            // The keyboard is hidden after opening the comment screen, so it is not left open
            // behind it.
            activity.intentToComment(false);
            activity.commentBar.HideInputManager();
        }

    }
}
