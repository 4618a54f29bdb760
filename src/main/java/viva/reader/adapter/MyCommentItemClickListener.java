/*
 * Handles a click on a row of the user's comments by opening the referenced content and logging a
 * ping-back for it. An empty id, or the text "null", shows a toast and returns. A numeric typeCode
 * of 1, 2 or 3 then selects the article screen, the video player or the picture screen, each
 * followed by its own PingBackBean.
 */
package viva.reader.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

class MyCommentItemClickListener implements View.OnClickListener {
	final MyCommentAdapter adapter;
	final String contentId;
	final String typeCode;
	final String extraInfo;
	final String sourceTitle;
	final String sourceId;

	MyCommentItemClickListener(MyCommentAdapter adapter, String contentId, String typeCode, String extraInfo, String sourceTitle, String sourceId) {
		this.adapter = adapter;
		this.contentId = contentId;
		this.typeCode = typeCode;
		this.extraInfo = extraInfo;
		this.sourceTitle = sourceTitle;
		this.sourceId = sourceId;
	}

	@Override
	public void onClick(View v) {
		// The id is trimmed before comparing with "null", so " null " is also treated as removed
		// content.
		if (TextUtils.isEmpty(contentId) || "null".equals(contentId.trim())) {
			ToastUtils.instance().showTextToast("文章已下线");
			return;
		}
		// With no typeCode, the click ends here after the id check.
		if (!TextUtils.isEmpty(typeCode)) {
			int type = -1;
			try {
				// Parsing "x1" fails, type stays -1, and none of the three branches runs.
				type = Integer.parseInt(typeCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (type == 1) { // 文章内容
				// The field extraInfo is passed here, because the local PingBackExtra named
				// extraInfo starts shadowing it only on the following line.
				ArticleActivity.invoke(adapter.context, contentId, type, false, "", extraInfo,"");
				PingBackBean pingBackBean = new PingBackBean("011570002", "01109", "01157", "01121");
				PingBackExtra extraInfo = new PingBackExtra();
				extraInfo.setMap("e52", contentId);
				extraInfo.setMap("e53", sourceTitle);
				pingBackBean.setJsonBeanExtra(extraInfo);
				PingBackUtil.JsonToString(pingBackBean, adapter.context);
			} else if (type == 2) {
				// adapter.context must be a FragmentActivity for this cast to succeed.
				VPlayerActivity.invokeOnline((FragmentActivity) adapter.context, contentId, extraInfo, false);
				// split(":")[0] keeps the text before the first colon: "88:2" logs "88", and "88"
				// logs "88".
				String[] contentIdarray = contentId.split(":");
				PingBackBean pingBackBean = new PingBackBean("011570001", "01109", "01157", "01129");
				PingBackExtra extraInfo = new PingBackExtra();
				extraInfo.setMap("e43", sourceId);
				extraInfo.setMap("e42", contentIdarray[0]);
				pingBackBean.setJsonBeanExtra(extraInfo);
				PingBackUtil.JsonToString(pingBackBean, adapter.context);
			} else if (type == 3) {
				PictureActivity.invoke(adapter.context, contentId, typeCode, false, extraInfo);
				PingBackBean pingBackBean = new PingBackBean("011570002", "01109", "01157", "01125");
				PingBackExtra pingBackExtra = new PingBackExtra();
				pingBackExtra.setMap("e43", contentId);
				pingBackExtra.setMap("e53", sourceTitle);
				pingBackBean.setJsonBeanExtra(pingBackExtra);
				PingBackUtil.JsonToString(pingBackBean, adapter.context);
			}
		}
	}
}
