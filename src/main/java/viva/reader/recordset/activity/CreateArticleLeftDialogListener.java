/*
 * Clears the create-article activity's locked flag when the dialog's left button is pressed; it
 * does nothing else.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.fragment.RecordSetDialog;

class CreateArticleLeftDialogListener implements RecordSetDialog.OnDialogLeftButtonListener
{
    /** parent activity */
    final CreateArticleActivity parent;

    /** Constructor */
    CreateArticleLeftDialogListener(CreateArticleActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void onClickLeftButton()
    {
        parent.locked = false;
    }
}
