/*
 * Clicking the comment fragment's header content calls copyUserComment with false, leaving all
 * work to the fragment.
 */
package viva.reader.fragment.community;

import android.view.View;

class HeaderContentClickListener implements View.OnClickListener {
    HeaderContentClickListener(CommunityCommentFragement fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        fragment.copyUserComment(false);
    }

    final CommunityCommentFragement fragment;
}
