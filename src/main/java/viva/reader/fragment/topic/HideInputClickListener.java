package viva.reader.fragment.topic;

import android.view.View;

class HideInputClickListener
    implements android.view.View.OnClickListener
{

    HideInputClickListener(TopicArticleFragement.CommentAdapter2 commentadapter2)
    {
        binder = commentadapter2;
    }

    @Override
    public void onClick(View view)
    {
        // The comment bar may be null; the click then does nothing.
        if(binder.fragment.commentBar != null)
            binder.fragment.commentBar.HideInputManager();
    }

    final TopicArticleFragement.CommentAdapter2 binder;
}
