/*
 * Passes a tap on a Template208View item to TopicItemClickUtil.onFocusClick with the owner's
 * context, position and source, then marks the item read.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class Template208FocusClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        TopicItemClickUtil.onFocusClick(item, owner.context, owner.position, false, owner.source);
        item.setIsread(true);
    }

    Template208FocusClickListener(Template208View owner, TopicItem item) {
        this.owner = owner;
        this.item = item;
    }

    final Template208View owner;
    final TopicItem item;
}
