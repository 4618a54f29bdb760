/*
 * Click handler that asks the fragment to copy the user's comment, passing true; unlike the
 * sibling handlers it leaves any open dialog alone.
 */
package viva.reader.fragment.community;

import android.view.View;

/**
 * Click listener: copy user comment.
 */
class CopyCommentClickListener2 implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CopyCommentClickListener2(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 复制用户输入
        this.fragment.copyUserComment(true);
    }
}
