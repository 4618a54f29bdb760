package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UserCollectFetchFunction implements Function<Object, Result>
{
    /** parent activity */
    final UserCollectArticleListActivity parent;

    /** Constructor */
    UserCollectFetchFunction(UserCollectArticleListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public Result apply(@NonNull Object object) throws Exception
    {
        return fetchMyCollection((Boolean) object);
    }

    public Result fetchMyCollection(@NonNull Boolean loadmore) throws Exception
    {
        HttpHelper httpHelper = new HttpHelper();
        // The first argument is always null and the two flags are opposites. Load more sends
        // (false, true), a fresh load (true, false). loadedCount is read when the call runs.
        return httpHelper.getNewMyCollection(null, !loadmore, loadmore, parent.loadedCount);
    }
}
