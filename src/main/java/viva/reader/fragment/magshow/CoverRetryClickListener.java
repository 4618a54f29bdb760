/*
 * Handles clicks on a cover whose photo did not decode; the focus change it causes lets the
 * cover's focus listener update the bars.
 */
package viva.reader.fragment.magshow;

import android.view.View;

/**
 * 点击时使该视图获得焦点
 */
class CoverRetryClickListener implements View.OnClickListener{
    final CoverLayoutListener layoutListener;

    CoverRetryClickListener(CoverLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
    }
}
