/*
 * Applies the result code of a follow or unfollow request to a topic layout. The message carries
 * no data, so on success the direction comes from layout.isFollowing. Success and the codes -41204
 * and -41206 set the model's followed flag and count, redraw the view through
 * updateCountAndFollow, and store the model in a TopicActivity's follow map under its URL. Any
 * unlisted code shows a failure toast.
 */
package viva.reader.widget.topic;

import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.home.TopicActivity;
import viva.reader.network.Result;
import viva.reader.widget.ToastUtils;

class FollowResultHandler extends Handler {

    FollowResultHandler(TopicFragmentContentLineLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Result.RESULT_CODE_OK:
                // With no model, or with pageType -1, nothing is updated. The follow button is
                // still re-enabled at the end.
                if (layout.topicModel == null || layout.pageType == -1) {

                    // In this branch the toast appears only when isFollowing is false; a follow
                    // that lands here shows nothing.
                    if (!layout.isFollowing)
                        ToastUtils.instance().showTextToast(layout.getResources().getString(R.string.topic_follow_fail));
                    break;

                } else if (layout.isFollowing) {
                    // Following sets the flag to 1 and raises the count by one, e.g. 7 followers
                    // become 8.
                    layout.topicModel.setIsFollowed(1);
                    layout.topicModel.setFollowCount(layout.topicModel.getFollowCount() + 1);
                    layout.updateCountAndFollow(layout.pageType, layout.topicModel.getIsFollowed(), layout.topicModel.getFollowCount(),
                            layout.topicModel.getCommentCount());
                    // The activity stores the updated model under the topic URL, but only when the
                    // layout sits in a TopicActivity.
                    if (layout.getContext() != null && (layout.getContext() instanceof TopicActivity)) {
                        ((TopicActivity) layout.getContext()).setTopicFollowHashMap(layout.topicModel.getUrl(), layout.topicModel);
                    }
                } else {
                    layout.topicModel.setIsFollowed(0);
                    // The count is clamped, so an unfollow at 0 stays 0 instead of becoming -1.
                    if (layout.topicModel.getFollowCount() - 1 < 0) {
                        layout.topicModel.setFollowCount(0);
                    } else {
                        layout.topicModel.setFollowCount(layout.topicModel.getFollowCount() - 1);
                    }
                    layout.updateCountAndFollow(layout.pageType, layout.topicModel.getIsFollowed(), layout.topicModel.getFollowCount(),
                            layout.topicModel.getCommentCount());

                    if (layout.getContext() != null && (layout.getContext() instanceof TopicActivity)) {
                        ((TopicActivity) layout.getContext()).setTopicFollowHashMap(layout.topicModel.getUrl(), layout.topicModel);
                    }
                }
                break;
            // default sits before the later labels, but Java matches labels by value, so -41204,
            // -41206 and -41207 still reach their own cases.
            default:
                ToastUtils.instance().showTextToast(layout.getResources().getString(R.string.topic_follow_fail));
                break;

            case -41204:
                // -41204 flips only a model still at 0, so a model already followed keeps its
                // count.
                if (layout.topicModel.getIsFollowed() == 0) {
                    layout.topicModel.setIsFollowed(1);
                    layout.topicModel.setFollowCount(layout.topicModel.getFollowCount() + 1);
                    layout.updateCountAndFollow(layout.pageType, layout.topicModel.getIsFollowed(), layout.topicModel.getFollowCount(),
                            layout.topicModel.getCommentCount());
                    if (layout.getContext() != null && (layout.getContext() instanceof TopicActivity)) {
                        ((TopicActivity) layout.getContext()).setTopicFollowHashMap(layout.topicModel.getUrl(), layout.topicModel);
                    }
                }
                break;
            case -41206:
                // -41206 mirrors this: only a followed model is set to 0 and loses one from its
                // count.
                if (layout.topicModel.getIsFollowed() == 1) {
                    layout.topicModel.setIsFollowed(0);
                    layout.topicModel.setFollowCount(layout.topicModel.getFollowCount() - 1);
                    layout.updateCountAndFollow(layout.pageType, layout.topicModel.getIsFollowed(), layout.topicModel.getFollowCount(),
                            layout.topicModel.getCommentCount());
                    if (layout.getContext() != null && (layout.getContext() instanceof TopicActivity)) {
                        ((TopicActivity) layout.getContext()).setTopicFollowHashMap(layout.topicModel.getUrl(), layout.topicModel);
                    }
                }
                break;
            // -41207 changes no state; matching it only avoids the failure toast in default.
            case -41207:

                break;
        }

        // Every path clears followClicked and re-enables the button, so the user can tap again.
        layout.followClicked = false;
        layout.followButtonLayout.setEnabled(true);
        super.handleMessage(msg);
    }

    /**
     * The layout whose topicModel, pageType, isFollowing, followClicked and follow button this
     * handler reads and writes.
     */
    final TopicFragmentContentLineLayout layout;
}
