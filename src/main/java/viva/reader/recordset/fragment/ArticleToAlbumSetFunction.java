/*
 * RxJava mapping step that turns a two-element string array into an article-to-album-set request
 * and returns the server's Result.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class ArticleToAlbumSetFunction implements Function {
    final AddAlbumSetDialog dialog;
    ArticleToAlbumSetFunction(AddAlbumSetDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return fetchArticleToAlbumSet((String[]) o);
    }

    public Result fetchArticleToAlbumSet(@NonNull String[] params) throws Exception {
        // The array elements are passed in swapped order: element 1 is the first argument and
        // element 0 is the second.
        return new HttpHelper().articleToAlbumSet(params[1], params[0]);
    }
}
