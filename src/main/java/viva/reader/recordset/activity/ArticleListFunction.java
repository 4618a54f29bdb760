/*
 * Turns the trigger value of a reactive chain into a request for the user's created-article list
 * through HttpHelper.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class ArticleListFunction implements Function {

    final UserCreateArticleListActivity activity;

    ArticleListFunction(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return fetchArticles((Boolean) o);
    }

    /**
     * The call runs on whatever thread the chain calls apply on and returns HttpHelper's Result as
     * is. Anything it throws goes to the chain's onError.
     */
    public Result fetchArticles(@NonNull Boolean params) throws Exception {
        return new HttpHelper().getCreateArticleList(false, "0");

    }
}
