/*
 * Runnable that pushes a hot value to the handler's host activity. ArticleActivity receives the
 * stored value. RecordSetActivity's setHot takes no argument, so the value goes unused there.
 * Other activities do nothing.
 */
package viva.reader.article;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

class HotSetTask implements Runnable {
    final ArticleJsHandler handler;
    final int hot;

    HotSetTask(ArticleJsHandler handler, int hot) {
        this.handler = handler;
        this.hot = hot;
    }

    @Override
    public void run() {
        if (this.handler.activity instanceof ArticleActivity) {
            ((ArticleActivity) this.handler.activity).setHOt(this.hot);
        } else if (this.handler.activity instanceof RecordSetActivity) {
            ((RecordSetActivity) this.handler.activity).setHot();
        }
    }
}
