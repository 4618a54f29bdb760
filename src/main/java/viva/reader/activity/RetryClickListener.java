/*
 * Retry action for the comment load error view. It hides the error text, image and flush view,
 * shows the progress indicator and reloads comments with tabType 6, the newTab flag given at
 * construction and the activity's contentType.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.R;

class RetryClickListener implements View.OnClickListener {
	
	final TopicContentActivity activity; 
	final boolean newTab;
	
	RetryClickListener(TopicContentActivity activity,boolean newTab){
		this.activity = activity;
		this.newTab = newTab;
	}
	@Override
	public void onClick(View v) {
		activity.netErrorText.setVisibility(View.GONE);
		activity.netErrorImage.setVisibility(View.GONE);
		activity.netErrorView.findViewById(
				R.id.topic_net_error_img).setVisibility(View.GONE);
		activity.netErrorFlushView.setVisibility(View.GONE);
		// 隐藏
		activity.netErrorProgress.setVisibility(View.VISIBLE);
		
		// tabType is stored on the activity as well as passed, so later code sees the same value.
		activity.tabType = 6;
		activity.loadComments(false, true, activity.tabType, activity.topicId, newTab,
				activity.contentType);
	}
}
