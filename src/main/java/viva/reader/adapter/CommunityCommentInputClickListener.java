/*
 * Click handler that opens the soft keyboard on the adapter's topic comment bar; a tap does
 * nothing while the adapter's topicComment is null.
 */
package viva.reader.adapter;

import android.view.View;

class CommunityCommentInputClickListener implements View.OnClickListener {
    final CommunityCommentAdapter adapter;

    CommunityCommentInputClickListener(CommunityCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.topicComment) {
            adapter.topicComment.getCommentBar().showSoftInput();
        }
    }
}
