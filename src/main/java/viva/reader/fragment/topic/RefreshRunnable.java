package viva.reader.fragment.topic;

class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(TopicArticleFragement topicarticlefragement)
    {
        fragment = topicarticlefragement;
    }

    @Override
    public void run()
    {
        // sortType and topicId are read when this runs, not when posted.
        fragment.loadComments(true, false, fragment.sortType, fragment.topicId);
    }

    final TopicArticleFragement fragment;
}
