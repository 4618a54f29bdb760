/*
 * Handles the comment bar's menu taps in VPlayerActivity. The commit button calls submitComment,
 * the count button calls intentToComment(false), and each tap is then reported as a ping-back
 * event.
 */
package viva.reader.activity;

import viva.reader.R;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ArticleCommentBar;

class CommentMenuClickListener implements ArticleCommentBar.CommentOnClickListener {
    final VPlayerActivity activity;

    CommentMenuClickListener(VPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // viva.reader.widget.ArticleCommentBar.CommentOnClickListener
    public void setCommentOnClickListener(int resId) {
        // The page code depends only on whether magazineMode is 0.
        String page = this.activity.magazineMode == 0 ? "01132" : "01129";
        String code = null;
        if (resId == R.id.comment_menu_commit) {
            this.activity.submitComment();
            code = "011730004";
        } else if (resId == R.id.comment_menu_commit_num_l) {
            this.activity.intentToComment(false);
            code = "011300005";
        }
        // Ids other than the two buttons run no action but still reach this ping-back call, with a
        // null code.
        PingBackBean bean = new PingBackBean(code, "", page, "");
        PingBackUtil.JsonToString(bean, this.activity);
    }
}
