/*
 * Converts an Article that carries a list of chosen articles into one request that adds their ids
 * to the fragment's record set. The Result is returned to the Rx stream.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.Article;

/**
 * 将文章添加至记录集的方法
 */
class ArticleToAlbumSetFunction2 implements Function<Article, Result> {

    final RecordSetEditTextPaeFragemnt fragment;

    ArticleToAlbumSetFunction2(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public Result apply(@NonNull Article source) throws Exception {
        return articlesToAlbumSets(source);
    }

    public Result articlesToAlbumSets(@NonNull Article source) throws Exception {
        if (source.getList() != null) {
            ArrayList<Article> list = source.getList();
            // The id array matches the list one to one, and a null entry leaves a null id at its
            // index; for example, [a, null, b] gives [idA, null, idB].
            String articleIds[] = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Article a = list.get(i);
                if (a != null) {
                    articleIds[i] = a.getId();
                }
            }
            return new HttpHelper().articleToAlbumSet(fragment.recordId, articleIds);
        }
        return null;
    }
}
