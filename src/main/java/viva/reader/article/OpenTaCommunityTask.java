/*
 * Runnable that opens TaCommunityActivity for a numeric id. When the host is an article or
 * record-set screen, it also sends a pingback carrying the handler's articleId.
 */
package viva.reader.article;

import android.content.Intent;
import android.os.Bundle;

import viva.reader.activity.ArticleActivity;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.RecordSetActivity;

class OpenTaCommunityTask implements Runnable {
    final ArticleJsHandler handler;
    final String id;

    OpenTaCommunityTask(ArticleJsHandler handler, String id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void run() {
        // -1 marks an unusable id. A null or non-numeric string leaves it at -1, so nothing opens,
        // and the literal "-1" is skipped the same way.
        int _id = -1;
        try {
            _id = Integer.parseInt(id);
        } catch (Exception e) {
        }
        if (_id != -1) {
            Intent intent = new Intent(handler.activity, TaCommunityActivity.class);
            // Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(67108864);
            // The id travels as an int inside a nested Bundle stored under "bundle", not as a
            // direct extra on the intent.
            Bundle b = new Bundle();
            b.putInt("id", _id);
            intent.putExtra("bundle", b);
            handler.activity.startActivity(intent);
            // The pingback is sent only after the activity has been started, and only for these
            // two host types.
            if ((handler.activity instanceof ArticleActivity) || (handler.activity instanceof RecordSetActivity)) {
                PingBackBean pingBackBean = new PingBackBean("011210022", "", "01121", "01205");
                PingBackExtra extra = new PingBackExtra();
                extra.setMap("e43", handler.articleId);
                pingBackBean.setJsonBeanExtra(extra);
                PingBackUtil.JsonToString(pingBackBean, handler.activity);
            }
        }
    }
}
