/*
 * Opens TaCommunityActivity for a numeric id. The id is stored as the int "id" inside a Bundle,
 * which is placed under the "bundle" extra.
 */
package viva.reader.article;

import android.content.Intent;
import android.os.Bundle;

import viva.reader.fragment.community.TaCommunityActivity;

class OpenCommunityTask implements Runnable {
	final ArticleJsHandler handler;
	final String id;

	OpenCommunityTask(ArticleJsHandler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	public void run() {
		// -1 marks an unusable id: a null id, a non-numeric id and a literal "-1" all leave it
		// here, and then nothing is opened.
		int fid = -1;
		try {
			fid = Integer.parseInt(id);
		} catch (Exception ex) {
		}
		if (fid != -1) {
			Intent intent = new Intent(handler.activity,
					TaCommunityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("id", fid);
			intent.putExtra("bundle", bundle);
			handler.activity.startActivity(intent);
		}
	}
}
