/*
 * Reactive-chain step that sends an article update through HttpHelper and returns its Result.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class UpdateArticleFunction implements Function {

    final UserCreateArticleListActivity activity;

    UpdateArticleFunction(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return updateArticle((String[]) o);
    }

    /**
     * params must hold at least two strings, the id at 0 and the status at 1. A shorter array
     * throws, and the chain routes that to onError.
     */
    public Result updateArticle(@NonNull String[] params) throws Exception {
        String id = params[0];
        String status = params[1];
        return new HttpHelper().updateCreateArticle(id, status);
    }
}
