/*
 * Click handler that calls HideInputManager on the comment bar of the fragment reached through a
 * CommentAdapter2; when that bar is null the click does nothing.
 */
package viva.reader.fragment.topic;

import android.view.View;

class HideInputClickListener
    implements android.view.View.OnClickListener
{

    HideInputClickListener(TopicArticleFragement.CommentAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if(adapter.fragment.commentBar != null)
            adapter.fragment.commentBar.HideInputManager();
    }

    final TopicArticleFragement.CommentAdapter2 adapter;
}
