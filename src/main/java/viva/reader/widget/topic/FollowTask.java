/*
 * Requests a follow (flag 1) for the topic's URL and posts only the result code to layout.handler.
 * topicModel must be set before the task runs.
 */
package viva.reader.widget.topic;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class FollowTask implements Runnable {

    final TopicFragmentContentLineLayout layout;

    FollowTask(TopicFragmentContentLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        Result<Void> result = httpHelper.topicFollow(layout.topicModel.getUrl(), 1);
        layout.handler.sendEmptyMessage(result.getCode());
    }

}
