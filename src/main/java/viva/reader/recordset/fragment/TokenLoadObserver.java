/*
 * Consumes the token reply and loads the H5 edit page into the fragment's WebView. On code 0 the
 * URL is built from editTextUrl, the helper's public parameters and the token. A null result, a
 * non-zero code or a stream error shows the network error view.
 */
package viva.reader.recordset.fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.util.AppUtil;

/**
 * 获取Token的监听器
 */
class TokenLoadObserver extends DisposableObserver<Result> {

    final RecordSetEditTextPaeFragemnt fragment;
    final HttpHelper helper;

    TokenLoadObserver(RecordSetEditTextPaeFragemnt fragment, HttpHelper helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    @Override
    public void onNext(@NonNull Result result) {
        handleTokenResult(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        fragment.showNetError();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 处理token结果
     */
    public void handleTokenResult(@NonNull Result<String> result) {
        if (result != null) {
            // 获取token成功，加载编辑页面
            if(result.getCode() == 0) {
                if (fragment.activity != null && fragment.activity instanceof CreateArticleActivity) {

                    CreateArticleActivity articleActivity = (CreateArticleActivity) fragment.activity;
                    // Under CreateArticleActivity the activity's error page is hidden. Where
                    // hasKitkat is false, the WebView's history and cache are cleared and it is
                    // reset to a blank page before the real load.
                    articleActivity.showPageError(false);
                    if (!AppUtil.hasKitkat()) {
                        fragment.webView.clearHistory();
                        fragment.webView.clearCache(true);
                        fragment.webView.loadUrl("about:blank");
                    }
                }
                // The parameters are joined with '&', so editTextUrl must already carry a query
                // string; for example, a base ending in ?id=5 gives ?id=5&<public
                // params>&token=<token>.
                fragment.webView.loadUrl(fragment.editTextUrl + "&" + helper.buildPublicParams() + "&token=" + result.getData());
            }
            // 获取失败，显示错误页面
            else {
                fragment.showNetError();
            }
        }
        // 获取失败，显示错误页面
        else {
            fragment.showNetError();
        }
    }
}
