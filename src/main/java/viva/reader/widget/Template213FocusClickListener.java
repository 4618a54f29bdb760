/*
 * Passes a tap on a Template213View item to TopicItemClickUtil.onFocusClick with the owner's
 * templateIndex and an empty source, then marks the item read.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.meta.topic.TopicItem;
import viva.reader.util.TopicItemClickUtil;

class Template213FocusClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        TopicItemClickUtil.onFocusClick(item, owner.context, owner.templateIndex, false, "");
        // The item goes to onFocusClick even when null; only the read flag is guarded.
        if (item != null)
            item.setIsread(true);
    }

    Template213FocusClickListener(Template213View owner, TopicItem item) {
        this.owner = owner;
        this.item = item;
    }

    final Template213View owner;
    final TopicItem item;
}
