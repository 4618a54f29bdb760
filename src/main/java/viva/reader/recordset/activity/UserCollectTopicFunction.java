/*
 * Raw RxJava function that casts its input to a Boolean load-more flag and returns the parent
 * activity's requestTopics observable. This suits an operator that expects an ObservableSource for
 * each item.
 */
package viva.reader.recordset.activity;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.Result;

class UserCollectTopicFunction implements Function
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectTopicFunction(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public Object apply(@NonNull Object loadmore) throws Exception
    {
         return fetchTopics((Boolean) loadmore);
    }

    public ObservableSource<Result<TopicInfo>> fetchTopics(@NonNull Boolean loadmore) throws Exception
    {
        return parent.requestTopics(loadmore);
    }
}
