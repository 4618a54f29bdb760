package viva.reader.recordset.activity;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.util.StringUtil;

/**
 * Starts CreateArticleActivity with a fresh Article when the dialog's right button is pressed,
 * then logs a pingback event.
 */
class RecordSetListCreateArticleListener implements RecordSetDialog.OnDialogRightButtonListener
{
    /** parent activity */
    final RecordSetListActivity parent;

    /** Constructor */
    RecordSetListCreateArticleListener(RecordSetListActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClickRightButton(AlbumSet albumSet)
    {
        Article article = new Article();
        // The edit URL is copied only when the list has loaded and its create URL is non-empty;
        // otherwise the article keeps its default edit URL.
        if (null != parent.recordSetList && !StringUtil.isEmpty(parent.recordSetList.getCreateUrl()))
        {
            article.setEditurl(parent.recordSetList.getCreateUrl());
        }
        // Status 0 is set on every new article before it is handed over.
        article.setStatus(0);
        CreateArticleActivity.invoke(parent, article);

        PingBackBean pingBackBean = new PingBackBean("10003001", "", "10003", "");
        PingBackUtil.JsonToString(pingBackBean, parent);
    }
}
