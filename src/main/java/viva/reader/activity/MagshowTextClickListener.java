/*
 * Opens the input zone to edit one text field of a magazine page, passing the page bundle, the
 * field key and the tapped view.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 点杂志秀页面上的文字：打开输入区编辑这一页的这段文字
 */
class MagshowTextClickListener implements View.OnClickListener {

    final MagshowMakeActivity activity;
    final Bundle page;
    final String key;

    MagshowTextClickListener(final MagshowMakeActivity activity, final Bundle page, final String key) {
        this.activity = activity;
        this.page = page;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener to be attached to a TextView.
        activity.showInputZone(page, key, (TextView) v);
    }
}
