/*
 * Receives data reported by the H5 page in the custom record-set WebView and passes it on to the
 * host activity. Both callbacks act only when the fragment is hosted by CreateArticleActivity. The
 * page type goes to its edit-page check, and the article id goes to its setter for later edits.
 * With any other host, or none, they do nothing.
 */
package viva.reader.recordset.fragment;

import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.widget.CustomRecordSetWebview;

/**
 * 与h5交互的监听器，进行h5与客户端的数据交互
 */
class H5DataListener implements CustomRecordSetWebview.GetDataFromH5Listener {

    final RecordSetEditTextPaeFragemnt fragment;

    H5DataListener(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }


    /**
     * 是否是文章编辑页面
     */
    @Override
    public void isEditPage(String type) {
        // 对当前页面是否是编辑页面进行验证
        if (fragment.activity != null && fragment.activity instanceof CreateArticleActivity) {
            CreateArticleActivity articleActivity = (CreateArticleActivity) fragment.activity;
            articleActivity.verifyIsEditPage(type);
        }
    }

    /**
     * 获取文章Id，用于后续修改文章
     */
    @Override
    public void getArticleId(String articleId) {
        if (fragment.activity != null && fragment.activity instanceof CreateArticleActivity) {
            CreateArticleActivity articleActivity = (CreateArticleActivity) fragment.activity;
            articleActivity.setArticleId(articleId);
        }
    }
}
