/*
 * Forwards a click to the fragment's copyUserComment, always passing Boolean false; the copying
 * itself happens in the fragment.
 */
package viva.reader.fragment.community;

import android.view.View;

class CopyCommentClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CopyCommentClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.copyUserComment( Boolean.valueOf(false));
    }
}
