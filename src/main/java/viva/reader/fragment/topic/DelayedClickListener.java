/*
 * Click handler that asks its TopicFragment to hide the more menu by calling hideMoreMenu with
 * 300.
 */
package viva.reader.fragment.topic;

import android.view.View;

class DelayedClickListener
    implements android.view.View.OnClickListener
{

    DelayedClickListener(TopicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.hideMoreMenu(300);
    }

    final TopicFragment fragment;
}
