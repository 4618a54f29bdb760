package viva.reader.recordset.fragment;

import viva.reader.recordset.widget.CustomRecordSetWebview;

/**
 * 页面加载回调的监听器
 */
class PageLoadListener implements CustomRecordSetWebview.LoadPageFinishListener {

    final RecordSetEditTextPaeFragemnt fragment;

    PageLoadListener(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void status(boolean isFinished, int errorCode) {
        // Fragment已销毁或进度视图为空时不处理
        if (fragment.isDestroy || fragment.progressContainer == null) {
            return;
        }

        // Success shows the page after 600 ms. isFinished false with errorCode 0 sets contentPage to 2.
        // Any non-zero errorCode shows the error page.
        if (isFinished && errorCode == 0) {
            fragment.progressContainer.getHandler().postDelayed(new ShowWebViewRunnable2(PageLoadListener.this), 600);
        } else if (errorCode == 0) {
            fragment.contentPage = 2;
        }
        // 加载出错
        else {
            fragment.showNetError();
        }
    }
}
