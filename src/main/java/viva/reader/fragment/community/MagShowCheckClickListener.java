/*
 * Launches MagshowCheckActivity with the id, title and image of the object in squareModel's
 * comment, passing the fragment itself as the caller. It reads squareModel at click time, not at
 * construction.
 */
package viva.reader.fragment.community;

import android.view.View;

import viva.reader.activity.MagshowCheckActivity;

/** Hides the keyboard and opens MagshowCheckActivity for the object attached
 * to the comment. */
class MagShowCheckClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    MagShowCheckClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.HideInputManager();
        MagshowCheckActivity.invoke(fragment, fragment.squareModel.getCommentObject().getObjectId(), fragment.squareModel.getCommentObject().getObjectTitle(), fragment.squareModel.getCommentObject().getObjectImg());
    }
}
