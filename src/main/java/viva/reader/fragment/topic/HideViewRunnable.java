package viva.reader.fragment.topic;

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
        // 8 is View.GONE, so the progress container stops taking layout space.
        holder.fragment.progressContainer.setVisibility(8);
    }

    final TopicArticleFragement.ArticleWebViewClient holder;
}
