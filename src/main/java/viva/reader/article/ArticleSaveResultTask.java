/*
 * Acts on a save result on the handler's activity. The exact string "SUCCESS" reloads the record
 * set, steps back through the fragment manager and shows a success toast; any other result shows a
 * failure toast.
 */
package viva.reader.article;

import viva.reader.R;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class ArticleSaveResultTask implements Runnable {
	final ArticleJsHandler handler;
	final String result;

	ArticleSaveResultTask(ArticleJsHandler handler, String result) {
		this.handler = handler;
		this.result = result;
	}

	public void run() {
		// The comparison is case-sensitive and result must be non-null. The RecordSetActivity cast
		// only happens on the success path.
		if (result.equals("SUCCESS")) {
			((RecordSetActivity) handler.activity).reload();
			AppUtil.back(handler.activity.getSupportFragmentManager());
			ToastUtils.instance().showTextToast(handler.activity,
					R.string.record_set_edittext_save_sucess);
		} else {
			ToastUtils.instance().showTextToast(handler.activity,
					R.string.record_set_edittext_save_faile);
		}
	}
}
