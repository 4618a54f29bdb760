package viva.reader.fragment.topic;

import android.view.View;

class HideViewRunnable
    implements Runnable
{

    HideViewRunnable(TopicArticleFragement.ArticleWebViewClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        // GONE rather than INVISIBLE, so the progress container stops taking layout space.
        client.fragment.progressContainer.setVisibility(View.GONE);
    }

    final TopicArticleFragement.ArticleWebViewClient client;
}
