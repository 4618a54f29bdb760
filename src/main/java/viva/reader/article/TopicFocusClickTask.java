/*
 * Hands the topic item to TopicItemClickUtil.onFocusClick with the handler's activity and the
 * fixed arguments 0, false and an empty string.
 */
package viva.reader.article;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class TopicFocusClickTask implements Runnable {
	final ArticleJsHandler handler;
	final TopicItem item;

	TopicFocusClickTask(ArticleJsHandler handler, TopicItem item) {
		this.handler = handler;
		this.item = item;
	}

	public void run() {
		TopicItemClickUtil.onFocusClick(item, handler.activity, 0, false, "");
	}

}
