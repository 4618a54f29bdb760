/*
 * Closes the comment editing activity when the cancel view is clicked; nothing else runs before
 * finish.
 */
package viva.reader.recordset.activity;

import android.view.View;

class CommentCancelClickListener implements View.OnClickListener
{
    /** parent activity */
    final RecordSetEditextCommentActivity parent;

    /** Constructor */
    CommentCancelClickListener(RecordSetEditextCommentActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClick(View v)
    {
        parent.finish();
    }
}
