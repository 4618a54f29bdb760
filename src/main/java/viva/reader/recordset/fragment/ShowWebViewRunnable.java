/*
 * Runs once a successful load is reported: it makes the web view visible and hides the progress
 * overlay. For non-article types it also marks the content state as 4, while article pages reach
 * state 4 through the fragment's onSuccess.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.recordset.activity.RecordSetActivity;

class ShowWebViewRunnable implements Runnable {
    final RecordSetPageFinishListener owner;

    public ShowWebViewRunnable(RecordSetPageFinishListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.webView != null && !owner.fragment.webView.isShown()) {
            owner.fragment.webView.setVisibility(View.VISIBLE);
        }
        owner.fragment.progressContainer.setVisibility(View.GONE);
        if (owner.fragment.recordSetBean != null && !RecordSetActivity.isArticleType(owner.fragment.recordSetBean.getType())) {
            owner.fragment.contentState = 4;
        }
    }
}
