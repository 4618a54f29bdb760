/*
 * Opens the screen for one search result, chosen by the result type fixed at construction: an
 * article, a topic, a subscription or a picture. Any other type shows a toast instead.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.meta.guidance.Subscription;
import viva.reader.widget.ToastUtils;

class SearchResultItemClickListener implements View.OnClickListener {

    final MoreSearchResultActivity activity;
    final int type;
    final String content;
    final int position;
    /**
     * This is read only for types 2 and 3, so articles and pictures never touch it.
     */
    final Subscription subscription;

    SearchResultItemClickListener(final MoreSearchResultActivity activity, final int type,
            final String content, final int position, final Subscription subscription) {
        this.activity = activity;
        this.type = type;
        this.content = content;
        this.position = position;
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
        // article
        case 1: {
            ArticleActivity.invoke(activity, content, position, false, "", "", "");
            break;
        }
        // topic
        case 2: {
            // The topic ids are turned into strings with + "", so id 42 becomes "42"; the
            // subscription's own type is also passed to invoke.
            Bundle bundle = new Bundle();
            bundle.putInt("type", subscription.getType());
            bundle.putString("title", subscription.getName());
            bundle.putString("topicId", subscription.getId() + "");
            bundle.putString("createdId", subscription.getUser_id() + "");
            bundle.putString("topicArticleUrl", subscription.getCoverUrl());
            bundle.putInt("fromPosition", position);
            TopicContentActivity.invoke(activity, bundle, subscription.getType());
            break;
        }
        // subscription
        case 3: {
            // Subscription type picks the screen: 1 and 10 open InterestActivity with that same
            // number, 8 opens ResultBrandActivity, and any other type opens BrandActivity with 0.
            if (subscription.getType() == 1) {
                InterestActivity.invoke(activity, subscription.getId(), subscription.getType(),
                        subscription.getUser_id(), 1, "");
            } else if (subscription.getType() == 8) {
                ResultBrandActivity.invoke(activity, subscription);
            } else if (subscription.getType() == 10) {
                InterestActivity.invoke(activity, subscription.getId(), subscription.getType(),
                        subscription.getUser_id(), 10, "");
            } else {
                BrandActivity.invoke(activity, subscription, 0);
            }
            break;
        }
        // picture
        case 4: {
            // The position is passed as a string here, so 5 becomes "5".
            PictureActivity.invoke(activity, content, String.valueOf(position), true, "");
            break;
        }
        default:
            ToastUtils.instance().showTextToast(R.string.click_type_not_find);
            break;
        }
    }
}
