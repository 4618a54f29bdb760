/*
 * Passes a tap on a Template214View item to TopicItemClickUtil.onFocusClick with index 0 and an
 * empty source, then marks a non-null item read.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class Template214FocusClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        TopicItemClickUtil.onFocusClick(item, owner.context, 0, false, "");
        if (item != null)
            item.setIsread(true);
    }

    Template214FocusClickListener(Template214View owner, TopicItem item) {
        this.owner = owner;
        this.item = item;
    }

    final Template214View owner;
    final TopicItem item;
}
