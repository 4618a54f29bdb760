/*
 * Fetches one page of the user's comments through HttpHelper and hands the outcome to the
 * activity's handler. A non-empty page is appended to both comment lists by a posted runnable,
 * followed by message 0 to refresh the view. An empty page sends message 1 to drop the footer.
 */
package viva.reader.activity;

import android.os.Message;

import viva.reader.meta.me.MycommentlistModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class LoadMyCommentsRunnable implements Runnable {

	LoadMyCommentsRunnable(MyCommentActivity activity, int page, int pageSize) {
		this.activity = activity;
		this.page = page;
		this.pageSize = pageSize;
	}

	final int page;

	final int pageSize;

	final MyCommentActivity activity;

	@Override
	public void run() {
		Message msg = new Message();
		// page and pageSize travel as decimal strings; page 2 with size 20 becomes "2" and "20".
		final Result<MycommentlistModel> mycommentlist = new HttpHelper().getMyCommentlist(page + "", pageSize + "");
		// A null result, null data or null list sends no message, so the load-more spinner keeps
		// its current state.
		if (mycommentlist != null) {
			final MycommentlistModel data = mycommentlist.getData();
			if(data != null && data.getList() != null){
				if (data.getList().size() > 0) {
					// Rows go into both lists on the handler's thread, queued ahead of the message,
					// so the adapter sees them when it refreshes.
					activity.handler.post(new Runnable() {
						@Override
						public void run() {
							activity.commentCache.addAll(data.getList());
							activity.commentList.addAll(data.getList());
						}
					});
					msg.what = 0;
					activity.handler.sendMessage(msg);
				} else {
					msg.what = 1;
					activity.handler.sendMessage(msg);
				}
			}
		}
	}
}
