/*
 * Forwards a tap to the fragment's copyUserComment; it keeps no state of its own.
 */
package viva.reader.article;

import android.view.View;

class CopyUserCommentClickListener implements View.OnClickListener {

    final AllCommentFragement fragment;

    CopyUserCommentClickListener(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.copyUserComment();
    }
}
