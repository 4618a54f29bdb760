package viva.reader.article;

import android.view.View;

class CopyUserCommentClickListener implements View.OnClickListener {

    final AllCommentFragement fragment;

    CopyUserCommentClickListener(AllCommentFragement allCommentFragement) {
        this.fragment=allCommentFragement;
    }

    @Override
    public void onClick(View v) {
        // Delegates to the fragment's copyUserComment, which takes no arguments.
        fragment.copyUserComment();
    }
}
