/*
 * Turns a comment action that arrives as JSON into a CommentModel and sends it to the handler as a
 * reply, a clipboard copy or a report.
 */
package viva.reader.article;

import org.json.JSONObject;

import viva.reader.meta.CommentModel;

class CommentActionTask implements Runnable {
	final ArticleJsHandler handler;
	final JSONObject json;

	CommentActionTask(ArticleJsHandler handler, JSONObject json) {
		this.handler = handler;
		this.json = json;
	}

	public void run() {
		final CommentModel commentModel = new CommentModel();

		// optInt yields 0 and optString yields "" for missing keys, so JSON without "action"
		// matches none of the branches below and does nothing.
		commentModel.setAction(json.optInt("action"));
		commentModel.setFsid(json.optString("fsid"));
		commentModel.setId(json.optString("id"));
		commentModel.setLvl(json.optInt("lvl"));
		commentModel.setUid(json.optInt("uid"));
		commentModel.setName(json.optString("name"));
		commentModel.setContent(json.optString("content"));

		// 1: reply, 2: copy content, 3: report
		if (commentModel.action == 1) {
			handler.reply(commentModel);
		} else if (commentModel.action == 2) {
			handler.copyToClipboard(commentModel.content);
		} else if (commentModel.action == 3) {
			handler.reportComment(commentModel.id);
		}
	}

}
