/*
 * An RxJava map step that turns a parent Article into one request that adds its child articles to
 * the activity's album set. It gathers the child ids in list order and posts them with
 * activity.setId through HttpHelper.articleToAlbumSet.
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

class ArticleToAlbumSetFunction2 implements Function {
    final RecordSetActivity activity;

    ArticleToAlbumSetFunction2(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        return  toAlbumSets((Article) o);
    }

    public Result toAlbumSets(@NonNull Article article) throws Exception {
        Result<List<AlbumSet>> result = null;
        // With no child list, no request is sent and null is returned.
        if(article.getList() != null){
            ArrayList<Article> articles = article.getList();
            String[] articleIds = new String[articles.size()];
            for(int i = 0; i < articles.size(); i ++){
                Article art = articles.get(i);
                // A null child leaves its slot null, so the array keeps the list's size and order;
                // for example, three children with the second null give {id0, null, id2}.
                if(art != null) articleIds[i] = art.getId();
            }
            result = new HttpHelper().articleToAlbumSet(activity.setId,articleIds);
        }
        return result;
    }
}
