/*
 * Saves activity.articleMessage to the cache under the key "topic_" plus topicId; for example,
 * topicId 42 gives "topic_42".
 */
package viva.reader.activity;

class LoadTopicRunnable implements Runnable {
	final TopicContentActivity activity;

	LoadTopicRunnable(TopicContentActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String params = "topic_" + activity.topicId;
		activity.saveArticleCache(activity.articleMessage, params);
	}
}
