/*
 * Opens UserListActivity for the stored position, passing the view's topic item URL converted to a
 * String by concatenation.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.activity.UserListActivity;

class Template147ClickListener implements View.OnClickListener {
    final Template147View view;
    final int position;

    Template147ClickListener(Template147View view, int position) {
        this.view = view;
        this.position = position;
    }

    public void onClick(View clickedView) {
    	UserListActivity.invoke(view.context, position, view.topicItem.getUrl() + "");

    }
}
