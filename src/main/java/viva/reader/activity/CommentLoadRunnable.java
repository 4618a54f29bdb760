/*
 * Fetches one page of comments for the activity's article and reports the outcome to the
 * activity's uiHandler. A page with items is sent as code 0 with the model stored under
 * "CommentListNewModel" in a Bundle. An empty item list is sent as code 1, which the handler takes
 * as the end of the comments. If the result, its data or its item list is null, no message is
 * sent.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import viva.reader.meta.article.CommentListNewModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class CommentLoadRunnable implements Runnable {

    final int pageSize;
    final int page;
    final CommentActivity activity;

    /**
     * page and pageSize are both sent to the server as strings.
     */
    CommentLoadRunnable(CommentActivity commentActivity, int page, int pageSize) {
        activity = commentActivity;
        this.page = page;
        this.pageSize = pageSize;
    }
    @Override
    public void run() {
        // A new HttpHelper is made for each run, and getCommentList returns its result directly.
        HttpHelper httpHelper = new HttpHelper();
        Result<CommentListNewModel> commentResult = httpHelper
                .getCommentList(activity.articleId, activity.mArticleType, page + "",
                        pageSize + "", 4);
        if (commentResult != null
                && commentResult.getData() != null) {
            CommentListNewModel commentListNewModel = commentResult.getData();

            // The message is created before the item check but is sent only on the code 0 and code
            // 1 paths.
            Message msg = new Message();

            if (commentListNewModel.getListNewModelItems() != null) {
                if (commentListNewModel.getListNewModelItems().size() > 0) {

                    msg.what = 0;
                    Bundle bundle = new Bundle();
                    // The model can go into the Bundle with putSerializable because
                    // CommentListNewModel is Serializable.
                    bundle.putSerializable("CommentListNewModel", commentListNewModel);
                    msg.setData(bundle);
                    activity.uiHandler.sendMessage(msg);

                } else {
                    // An empty page tells the handler to remove the load-more footer and stop
                    // paging.
                    msg.what = 1;
                    activity.uiHandler.sendMessage(msg);
                }
            }

        }
    }
}
