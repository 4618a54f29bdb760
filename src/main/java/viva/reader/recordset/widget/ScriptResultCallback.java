/*
 * Receives a JavaScript evaluation result and routes it to the webview's dataListener by type: 0
 * goes to isEditPage, 1 goes to getArticleId, and other types are ignored.
 */
package viva.reader.recordset.widget;

import android.webkit.ValueCallback;

/**
 *  获取js执行返回值callback
 */
class ScriptResultCallback implements ValueCallback<String> {
    final CustomRecordSetWebview webView;
    final int type;

    ScriptResultCallback(CustomRecordSetWebview webview, int type) {
        this.webView = webview;
        this.type = type;
    }

    @Override
    public void onReceiveValue(String value) {
        dispatchResult(value);
    }

    public void dispatchResult( String value) {
        // A null result is passed on as an empty string, so the listener always receives a
        // non-null value.
        if (value == null) {
            if (type == 0) {
                webView.dataListener.isEditPage("");
            } else if (type == 1) {
                webView.dataListener.getArticleId("");
            }
        } else {
            if (type == 0) {
                webView.dataListener.isEditPage(value.toString());
            } else if (type == 1) {
                webView.dataListener.getArticleId(value.toString());
            }
        }
    }
}
