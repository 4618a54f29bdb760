package viva.reader.article;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final AllCommentFragement fragment;

    PopupDismissClickListener(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog if it is open, and opens the comment input in every case.
        if(fragment.dialog!=null) {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        fragment.toggleCommentInput();
    }
}
