/*
 * Finishes the comment editing activity when the finish view is clicked; this listener does
 * nothing else before closing.
 */
package viva.reader.recordset.activity;

import android.view.View;

class CommentFinishClickListener implements View.OnClickListener
{
    /** parent activity */
    final RecordSetEditextCommentActivity parent;

    /** Constructor */
    CommentFinishClickListener(RecordSetEditextCommentActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClick(View v)
    {
        parent.finish();
    }
}
