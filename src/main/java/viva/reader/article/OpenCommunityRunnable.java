/*
 * Opens the community screen for a user id by starting TaCommunityActivity from the handler's
 * activity, with the id in a bundle. An id of -1 does nothing.
 */
package viva.reader.article;

import android.content.Intent;
import android.os.Bundle;

import viva.reader.fragment.community.TaCommunityActivity;

// 打开社区
class OpenCommunityRunnable implements Runnable {

	final int userId;
	final ArticleJsHandler handler;

	OpenCommunityRunnable(ArticleJsHandler handler,int userId) {
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public void run() {

		if(userId!=-1){
			Intent intent = new Intent(handler.activity, TaCommunityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("id", userId);
			intent.putExtra("bundle", bundle);
			handler.activity.startActivity(intent);
		}
	}

}
