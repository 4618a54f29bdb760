/*
 * Passes a click on a Template152View to its host activity's forwardDetail, with the stored
 * position and the view's topic item. The host is tested against four activity types in order and
 * the first match is used. A null context, or one of any other type, makes the click do nothing.
 */
package viva.reader.widget;

import android.view.View;

import viva.reader.activity.InterestActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;

class Template152ForwardClickListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // The position is fixed when the listener is built; the clicked view v is never consulted.
        if (view.getContext() != null && view.getContext() instanceof AudiovisualActivity) {
            ((AudiovisualActivity) view.getContext()).forwardDetail(position, view.topicItem);
        } else if (view.getContext() != null
                && view.getContext() instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) view.getContext()).forwardDetail(position,
                    view.topicItem);
        } else if (view.getContext() != null && view.getContext() instanceof ReflashListActivity) {
            ((ReflashListActivity) view.getContext()).forwardDetail(position, view.topicItem);
        } else if (view.getContext() != null && view.getContext() instanceof InterestActivity) {
            ((InterestActivity) view.getContext()).forwardDetail(position, view.topicItem);
        }
    }

    Template152ForwardClickListener(Template152View view, int index) {
        this.view = view;
        position = index;
    }

    final Template152View view;
    final int position;
}
