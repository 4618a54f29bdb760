/*
 * Runnable that stops the fragment list's refresh, sets refreshReady, and cancels any load task
 * that is still running.
 */
package viva.reader.fragment.topic;

class StopRefreshRunnable
    implements Runnable
{

    StopRefreshRunnable(TopicFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.listView.stopRefresh();
        fragment.refreshReady = true;
        if(fragment.loadTask != null && !fragment.loadTask.isCancelled())
        {
            // After cancelling, the reference is cleared, so later checks on loadTask find no
            // task.
            fragment.loadTask.cancel(true);
            fragment.loadTask = null;
        }
    }

    final TopicFragment fragment;
}
