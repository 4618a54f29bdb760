/*
 * Opens the clicked topic item's URL in WebActivity, passing the item's stypename and using the
 * view's context.
 */
package viva.reader.widget;

import android.text.TextUtils;
import android.view.View;

import viva.reader.activity.WebActivity;
import viva.reader.meta.topic.TopicItem;

class Template122ClickListener implements View.OnClickListener {
    final Template122View view;
    final TopicItem item;

    Template122ClickListener(Template122View view, TopicItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View clickedView) {
        // TextUtils.isEmpty covers null too, so a missing or empty URL makes the click do nothing.
        if(!TextUtils.isEmpty(this.item.getUrl())) {
            WebActivity.invoke(this.view.context, this.item.getUrl(), this.item.getStypename());
        }

    }
}
