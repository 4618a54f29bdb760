/*
 * Fetches one page of the user's collection over HTTP as an RxJava mapping step, casting its input
 * to a Boolean load-more flag.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UserCollectFetchFunction implements Function<Object, Result<TopicInfo>>
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectFetchFunction(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public Result<TopicInfo> apply(@NonNull Object object) throws Exception
    {
        return fetchMyCollection((Boolean) object);
    }

    public Result<TopicInfo> fetchMyCollection(@NonNull Boolean loadmore) throws Exception
    {
        HttpHelper httpHelper = new HttpHelper();
        // The refresh and load-more flags are opposites, so false sends (null, true, false,
        // loadedCount). loadedCount is read when the request runs, not when the function is built.
        return httpHelper.getNewMyCollection(null, !loadmore, loadmore, parent.loadedCount);
    }
}
