package viva.reader.fragment.topic;

class StopLoadingRunnable
    implements Runnable
{

    StopLoadingRunnable(TopicFragment.FeedLoadTask feedloadtask)
    {
        holder = feedloadtask;
    }

    @Override
    public void run()
    {
        // The list may be null by then; if it exists, both refresh and load-more stop.
        if(holder.fragment.listView != null)
        {
            holder.fragment.listView.stopRefresh();
            holder.fragment.listView.stopLoadMore();
        }
    }

    final TopicFragment.FeedLoadTask holder;
}
