/*
 * Same request as FollowTask but with flag 0, asking to unfollow the topic at topicModel's URL.
 * Only the result code is posted to layout.handler, and topicModel must be set.
 */
package viva.reader.widget.topic;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UnfollowTask implements Runnable {

    final TopicFragmentContentLineLayout layout;

    UnfollowTask(TopicFragmentContentLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        Result<Void> result = httpHelper.topicFollow(layout.topicModel.getUrl(), 0);
        layout.handler.sendEmptyMessage(result.getCode());
    }

}
