/*
 * Runnable that calls stopRefresh and stopLoadMore on the list of the fragment that owns a
 * FeedLoadTask, and skips both while that list is null.
 */
package viva.reader.fragment.topic;

class StopLoadingRunnable
    implements Runnable
{

    StopLoadingRunnable(TopicFragment.FeedLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        if(task.fragment.listView != null)
        {
            task.fragment.listView.stopRefresh();
            task.fragment.listView.stopLoadMore();
        }
    }

    final TopicFragment.FeedLoadTask task;
}
