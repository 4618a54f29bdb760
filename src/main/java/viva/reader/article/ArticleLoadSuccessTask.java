/*
 * Runnable that delivers a loaded article from ArticleJsHandler to its host screen. It reads the
 * handler's activity, newsModel and fragment when it runs, not when it is built. An
 * ArticleActivity gets the hot value and the model. A RecordSetActivity forwards the model to the
 * handler's fragment. Any other or null activity is ignored.
 */
package viva.reader.article;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

class ArticleLoadSuccessTask implements Runnable {
    final ArticleJsHandler handler;

    ArticleLoadSuccessTask(ArticleJsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.activity != null) {
            if (this.handler.activity instanceof ArticleActivity) {
                if (this.handler.newsModel != null) {
                    ((ArticleActivity) this.handler.activity).setHOt(this.handler.newsModel.getHot());
                    ((ArticleActivity) this.handler.activity).onSucceed(this.handler.newsModel);
                }
                ((ArticleActivity) this.handler.activity).setmContentState(4);
            } else if ((this.handler.activity instanceof RecordSetActivity) && this.handler.fragment != null) {
                this.handler.fragment.onSuccess(this.handler.newsModel);
            }
        }
    }
}
