/*
 * Closes the comment bar on every click, with no refresh flag. A host that is an ArticleActivity
 * or RecordSetActivity calls showOrHideMenuBar and then hideFragment, in that order. Hosts of any
 * other type, or a null context, are left untouched.
 */
package viva.reader.fragment;

import android.view.View;

import viva.reader.activity.ArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;

class CommentBarClickListener implements View.OnClickListener {

    final CommentFragment fragment;

    CommentBarClickListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        //关闭评论栏
        if (fragment.context != null) {
            if (fragment.context instanceof ArticleActivity) {
                ((ArticleActivity)fragment.context).showOrHideMenuBar();
                ((ArticleActivity)fragment.context).hideFragment();
            } else if(fragment.context instanceof RecordSetActivity) {
                ((RecordSetActivity)fragment.context).showOrHideMenuBar();
                ((RecordSetActivity)fragment.context).hideFragment();
            }
        }
    }
}
