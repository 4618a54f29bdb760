/*
 * Runnable that opens another article from the handler's host activity, using the stored id,
 * position and meta plus the handler's source and tag fields.
 */
package viva.reader.article;

import viva.reader.activity.ArticleActivity;
import viva.reader.meta.article.NewsMeta;

class OpenArticleTask implements Runnable {
    final ArticleJsHandler handler;
    final String articleId;
    final int position;
    final NewsMeta meta;

    OpenArticleTask(ArticleJsHandler handler, String articleId, int position, NewsMeta meta) {
        this.handler = handler;
        this.articleId = articleId;
        this.position = position;
        this.meta = meta;
    }

    @Override
    public void run() {
        // meta must be non-null because its url is read here. tagType becomes a string by
        // concatenation, so 3 becomes "3".
        ArticleActivity.invoke(handler.activity, this.articleId, this.position, false, handler.source, handler.tagId, null, this.meta.getUrl(), "" + handler.tagType);
    }
}
