/*
 * Click handler that first dismisses the activity's loading dialog, then opens ReportActivity for
 * a comment together with the topicId. Type 2 sends the main comment id. Type 3 also sends the id
 * of the reply at position in commentUserList, but only when that index is in range. Otherwise an
 * empty Bundle is passed, and a null item means only the dialog is closed.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.View;

import viva.reader.meta.article.CommentListNewModel;

class ReportClickListener implements View.OnClickListener {

	final TopicContentActivity activity;
	final int type;
	final int position;
	final CommentListNewModel.CommentListNewModelItem item;
	
	ReportClickListener(TopicContentActivity activity, CommentListNewModel.CommentListNewModelItem item, int type, int position) 
	{
		this.activity = activity;
		this.item = item;
		this.type = type;
		this.position = position; 
	}

	@Override
	public void onClick(View v) {

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		    // Clearing the field lets other code see that no dialog is showing.
		    activity.loadingDialog = null;
		}

		if (item != null) 	
		{
			Bundle params = new Bundle();
			if (type == 2) 
				params.putString("report_comment_id", item.getId());
			else if (type == 3)
			{
				// If the list is missing or position is out of range, the report still opens, but
				// with empty params.
				if (activity.commentUserList != null && position < activity.commentUserList.size()) {
					params.putString("report_comment_id", item.getId());
					params.putString("report_second_comment_id", activity.commentUserList.get(position).getCommunityCommentId());
				}
			}
			ReportActivity.invoke(activity, params, activity.topicId + "");
		}
		
	}

}
