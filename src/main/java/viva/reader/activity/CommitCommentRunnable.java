/*
 * Submits a comment on the current magazine page through HttpHelper.commitComment and reports the
 * outcome to the activity's resultHandler as a Message, which CommentResultHandler turns into UI
 * feedback. The caller supplies the text, an optional title and the page number. The article id,
 * session id and key, and the magazine come from the activity. The contacts mentioned in the
 * comment bar are folded with the text into a meta string that is sent along.
 */
package viva.reader.activity;

import android.os.Message;
import android.text.TextUtils;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.StringUtil;

class CommitCommentRunnable implements Runnable {
    final VPlayerActivity activity;
    final String content;
    final int page;
    final String title;

    CommitCommentRunnable(VPlayerActivity activity, String content, String title, int page) {
        this.activity = activity;
        this.content = content;
        this.title = title;
        this.page = page;
    }

    @Override // java.lang.Runnable
    public void run() {
        Result result;
        String metaString = StringUtil.getContentMeta(this.activity.commentBar.getAtContactsList(), this.content);
        HttpHelper helper = new HttpHelper();
        // The four branches differ only in the label argument. With no title it is built from the
        // brand name and page number, otherwise from the brand name and title. The caption is
        // appended unless getVmagtype() is 3. Brand B, page 5 and no title give B-第5页, or B-第5页-
        // followed by the caption.
        if (TextUtils.isEmpty(this.title)) {
            if (this.activity.magazine.getVmagtype() == 3) {
                result = helper.commitComment(this.activity.articleId, this.activity.sessionId, this.activity.sessionKey, this.content, this.activity.magazine.getBrandname() + "-第" + this.page + "页", "" + this.activity.magazine.getId(), "" + this.page, "", 1, null, 0, "", "", metaString);
            } else {
                result = helper.commitComment(this.activity.articleId, this.activity.sessionId, this.activity.sessionKey, this.content, this.activity.magazine.getBrandname() + "-第" + this.page + "页-" + this.activity.magazine.getCatpion(), "" + this.activity.magazine.getId(), "" + this.page, "", 1, null, 0, "", "", metaString);
            }
        } else if (this.activity.magazine.getVmagtype() == 3) {
            result = helper.commitComment(this.activity.articleId, this.activity.sessionId, this.activity.sessionKey, this.content, this.activity.magazine.getBrandname() + "-" + this.title, "" + this.activity.magazine.getId(), "" + this.page, "", 1, null, 0, "", "", metaString);
        } else {
            result = helper.commitComment(this.activity.articleId, this.activity.sessionId, this.activity.sessionKey, this.content, this.activity.magazine.getBrandname() + "-" + this.title + "-" + this.activity.magazine.getCatpion(), "" + this.activity.magazine.getId(), "" + this.page, "", 1, null, 0, "", "", metaString);
        }
        Message msg = Message.obtain();
        // Only codes 0, -1605 and -1611 pass through unchanged; a null result or any other code is
        // sent as 1.
        if (result != null && result.getCode() == 0) {
            msg.what = 0;
            this.activity.resultHandler.sendMessage(msg);
        } else if (result != null && result.getCode() == -1605) {
            msg.what = -1605;
            this.activity.resultHandler.sendMessage(msg);
        } else if (result != null && result.getCode() == -1611) {
            msg.what = -1611;
            this.activity.resultHandler.sendMessage(msg);
        } else {
            msg.what = 1;
            this.activity.resultHandler.sendMessage(msg);
        }
    }
}
