/*
 * Click handler that opens the article-creation screen for the activity's current article and then
 * sends a pingback whose extra field e1002 carries that article's id.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.CreateArticleActivity;

class ArticleCreateClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    ArticleCreateClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CreateArticleActivity.invoke(activity, activity.article);
        PingBackBean createArticlePingBackBean = new PingBackBean("10013001",
                "", "10013", "");
        PingBackExtra extra = new PingBackExtra();
        // A null article is still logged, with e1002 set to an empty string so the extra always
        // contains the key.
        if (activity.article != null) {
            extra.setMap("e1002", activity.article.getId());
        } else {
            extra.setMap("e1002", "");
        }
        createArticlePingBackBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(createArticlePingBackBean, activity);
    }
}
