/*
 * Finishes the comment editing activity when the edit text view reports a back event.
 */
package viva.reader.recordset.activity;

import viva.reader.widget.CommentEditTextView;

class CommentEditBackListener implements CommentEditTextView.CmEdTextViewInterface
{
    /** parent activity */
    final RecordSetEditextCommentActivity parent;

    /** Constructor */
    CommentEditBackListener(RecordSetEditextCommentActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void back(boolean isBack)
    {
        // A false flag is ignored, so the activity stays open.
        if (isBack)
        {
            parent.finish();
        }
    }
}
