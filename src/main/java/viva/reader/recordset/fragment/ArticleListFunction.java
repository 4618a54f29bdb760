/*
 * Maps a Boolean from an Rx stream to a synchronous HTTP request for the fragment's article list.
 * True fetches the articles the user created and false fetches collected articles, both scoped by
 * the fragment's recordId.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

/**
 * 获取文章列表的函数
 */
class ArticleListFunction implements Function<Boolean, Result> {

    final RecordSetMyCreatedArticleFragment fragment;

    ArticleListFunction(RecordSetMyCreatedArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Result apply(@NonNull Boolean aBoolean) throws Exception {
        return loadArticles(aBoolean);
    }

    public Result loadArticles(@NonNull Boolean isCreated) throws Exception {
        if (isCreated) {
            return new HttpHelper().getCreateArticleList(true, fragment.recordId);
        } else {
            return new HttpHelper().getCollectArticleList(true, fragment.recordId);
        }
    }
}
