/*
 * Opens the comment bar to reply to a named user, after closing any loading dialog the activity
 * shows, and sets the hint to 回复 plus that name.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.meta.article.CommentListNewModel;
import viva.reader.widget.ArticleCommentBar;

class ReplyHintClickListener implements View.OnClickListener {
    final TopicContentActivity activity;
    final ArticleCommentBar bar;
    final CommentListNewModel.CommentListNewModelItem item;
    final int index;
    final String name;
    final int position;

    ReplyHintClickListener(TopicContentActivity activity, ArticleCommentBar bar, CommentListNewModel.CommentListNewModelItem item, int index, int position, String name) {
        this.activity = activity;
        this.bar = bar;
        this.item = item;
        this.index = index;
        this.position = position;
        this.name = name;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            this.activity.loadingDialog = null;
        }
        // Nothing happens unless the bar, the item and the activity's commentUserList all exist
        // and index falls inside that list. The bar's grade is set from position, not from index.
        if (this.bar != null && this.item != null && this.activity.commentUserList != null && this.index < this.activity.commentUserList.size()) {
            this.bar.setGrade(this.position);
            this.bar.showInput();
            this.bar.getEditText().setHint("回复" + this.name + ":");
        }
    }
}
