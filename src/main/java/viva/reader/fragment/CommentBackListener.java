/*
 * Handles the comment input's back callback. When refresh is true, the hosting ArticleActivity or
 * RecordSetActivity calls showOrHideMenuBar and then hides the comment fragment. When refresh is
 * false, or the host is of any other type, nothing happens.
 */
package viva.reader.fragment;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.widget.CommentEditTextView;

class CommentBackListener implements CommentEditTextView.CmEdTextViewInterface {

    final CommentFragment fragment;

    CommentBackListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void back(boolean refresh) {
        if (refresh) {
            // Only the first test needs the null check, because instanceof is already false for a
            // null context.
            if (fragment.context != null
                    && fragment.context instanceof ArticleActivity) {
                ((ArticleActivity) fragment.context)
                        .showOrHideMenuBar();
                ((ArticleActivity) fragment.context)
                        .hideFragment();
            } else if (fragment.context instanceof RecordSetActivity) {
                ((RecordSetActivity) fragment.context)
                        .showOrHideMenuBar();
                ((RecordSetActivity) fragment.context)
                        .hideFragment();
            }
        }
    }
}
