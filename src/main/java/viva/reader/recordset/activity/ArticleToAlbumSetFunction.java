/*
 * Turns a list of articles into an id array and sends it, with the parent's recordId, through
 * HttpHelper.articleToAlbumSet, returning the server's Result. It runs as an RxJava mapping step,
 * so apply casts its input to an article list.
 */
package viva.reader.recordset.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;

class ArticleToAlbumSetFunction implements Function<Object, Result>
{
    /** parent activity */
    final RecordSetAddArticleActivity parent;

    /** Constructor */
    ArticleToAlbumSetFunction(RecordSetAddArticleActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public Result apply(@NonNull Object targetList) throws Exception
    {
        return articleToAlbumSet2((ArrayList<Article>) targetList);
    }

    public Result articleToAlbumSet2(@NonNull ArrayList<Article> targetList) throws Exception
    {
        Result<List<AlbumSet>> result = null;
        // A null list skips the request and returns null.
        if (targetList != null)
        {
            // The array keeps list positions: a null article at index 1 of three leaves ids[1]
            // null rather than shortening the array.
            String[] ids = new String[targetList.size()];
            int size = targetList.size();
            for (int i = 0; i < size; i++)
            {
                Article article = targetList.get(i);
                if (article != null)
                {
                    ids[i] = article.getId();
                }
            }

            HttpHelper httpHelper = new HttpHelper();
            result = httpHelper.articleToAlbumSet(parent.recordId, ids);
        }
        return result;
    }
}
