/*
 * Reactive-chain step that turns a String array into a delete request through HttpHelper and
 * returns its Result.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class DeleteArticleFunction implements Function {

    final UserCreateArticleListActivity activity;

    DeleteArticleFunction(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return deleteArticle((String[]) o);
    }

    /**
     * Only params[0], the id, is sent. An empty array throws ArrayIndexOutOfBoundsException, which
     * the chain passes to onError.
     */
    public Result deleteArticle(@NonNull String[] params) throws Exception {
        String id = params[0];
        return new HttpHelper().deleteCreateArticle(id);
    }
}
