/*
 * Click listener for a Template148View entry that opens UserListActivity with the view's context,
 * the entry's index and the item's URL.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.activity.UserListActivity;
import viva.reader.meta.topic.TopicItem;

class Template148UserListClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // Concatenating with "" turns a null URL into the text "null" instead of passing null.
        UserListActivity.invoke(view.context, position, "" + item.getUrl());
    }

    Template148UserListClickListener(Template148View view, int index, TopicItem item) {
        this.view = view;
        position = index;
        this.item = item;
    }

    final Template148View view;
    final int position;
    final TopicItem item;
}
