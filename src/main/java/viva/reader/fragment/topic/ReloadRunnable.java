/*
 * Runnable that calls loadComments on its fragment with true, false, and the sortType and topicId
 * read at the moment it runs.
 */
package viva.reader.fragment.topic;

class ReloadRunnable
    implements Runnable
{

    ReloadRunnable(TopicArticleFragement fragment)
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
