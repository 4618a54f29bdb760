/*
 * Runnable that calls loadComments on its fragment with true, false, and the fragment's sortType
 * and topicId as they are when it runs.
 */
package viva.reader.fragment.topic;

class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(TopicArticleFragement fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.loadComments(true, false, fragment.sortType, fragment.topicId);
    }

    final TopicArticleFragement fragment;
}
