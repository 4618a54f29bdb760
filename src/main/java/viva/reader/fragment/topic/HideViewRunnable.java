package viva.reader.fragment.topic;

import android.view.View;

class HideViewRunnable
    implements Runnable
{

    HideViewRunnable(TopicArticleFragement.ArticleWebViewClient articlewebviewclient)
    {
        holder = articlewebviewclient;
    }

    @Override
    public void run()
    {
        // View.GONE, so the progress container stops taking layout space.
        holder.fragment.progressContainer.setVisibility(View.GONE);
    }

    final TopicArticleFragement.ArticleWebViewClient holder;
}
