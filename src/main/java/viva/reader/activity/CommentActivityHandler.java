/*
 * Applies the results of comment loading and input events to the comment screen's views and state,
 * based on the message code. Code 0 carries a loaded page in its Bundle: the footer spinner is
 * stopped, the items are appended, the adapter is refreshed and every group is kept expanded. Code
 * 1 means no more results, and the list footer is removed once. Code 3 disables the commit button
 * and hides the keyboard, and code 4 does nothing. CommentLoadRunnable sends codes 0 and 1.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import viva.reader.R;
import viva.reader.meta.article.CommentListNewModel;

class CommentActivityHandler extends Handler {
    final CommentActivity activity;

    CommentActivityHandler(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 0 is sent only when the loaded page has at least one item, so the model and its
        // list are not null here.
        if (msg.what == 0) {
            CommentListNewModel commentListNewModel = (CommentListNewModel) msg
                    .getData().getSerializable("CommentListNewModel");

            activity.footerProgress.stopSpinning();
            activity.footerProgress.setVisibility(View.GONE);
            activity.footerText.setText(R.string.loadmoretext_comment);

            // New items are appended to the existing list, so pages build up in the order they are
            // loaded.
            activity.commentListNewModelItems.addAll(commentListNewModel
                    .getListNewModelItems());

            activity.mAdapter.notifyDataSetChanged();
            // A new listener is set on every page. It consumes group clicks so that groups cannot
            // be collapsed.
            activity.commentListView.setOnGroupClickListener(new CommentGroupClickListener(this));
            // Groups are expanded again after each refresh so that replies added with the new page
            // are visible.
            for (int i = 0; i < activity.mAdapter.getGroupCount(); i++) {
                activity.commentListView.expandGroup(i);
            }

            // Clearing loadingMore allows the next page request.
            activity.loadingMore = false;
        } else if (msg.what == 1) {
            // canLoadMore is checked so the footer view is removed only on the first empty page;
            // later code-1 messages change nothing.
            if (activity.canLoadMore) {
                activity.canLoadMore = false;
                activity.commentListView.removeFooterView(activity.footerView);
                activity.hasMore = false;
            }
        }else if(msg.what==3)
        {
            // Disabling is done only when the button is still enabled.
            if(activity.commitButton.isEnabled())
            {
                activity.commitButton.setEnabled(false);
            }
            activity.HideInputManager();
        } else if(msg.what==4)
        {


        }
    }
};
