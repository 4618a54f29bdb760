/*
 * Passes a long-press on a Template214View item to the timeline controller's history long-click
 * listener. Returning true consumes the press, so no click follows it.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.meta.topic.TopicItem;

class Template214LongClickListener implements android.view.View.OnLongClickListener {

    public boolean onLongClick(View v) {
        owner.timeLineController.getOnHisoryLongClickListener().onLongClick(item);
        return true;
    }

    Template214LongClickListener(Template214View owner, TopicItem item) {
        this.owner = owner;
        this.item = item;
    }

    final Template214View owner;
    final TopicItem item;
}
