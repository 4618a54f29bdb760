/*
 * Routes comment-bar button ids to the picture activity: commit submits the comment, and the count
 * button opens the comment screen and hides the keyboard. Any other id is ignored.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.widget.ArticleCommentBar;

class CommentBarClickListener implements ArticleCommentBar.CommentOnClickListener {
    final PictureActivity activity;

    CommentBarClickListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setCommentOnClickListener(int id) {
        if (id == R.id.comment_menu_commit) {
            activity.submitComment();
        } else if (id == R.id.comment_menu_commit_num_l) {
            activity.intentToComment(false);
            activity.commentBar.HideInputManager();
        }
    }
}
