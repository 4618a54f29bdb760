/*
 * Keeps the comment editor's submit button and character counter in step with the text after each
 * edit. Only afterTextChanged acts; the other two callbacks are empty.
 */
package viva.reader.recordset.activity;

import android.text.Editable;
import android.text.TextWatcher;

import viva.reader.R;

class CommentTextWatcher implements TextWatcher
{
    /** parent activity */
    final RecordSetEditextCommentActivity parent;

    /** Constructor */
    CommentTextWatcher(RecordSetEditextCommentActivity aParent)
    {
        parent = aParent;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // ignored
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // ignored
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Length counts chars, and this is the number shown in the counter.
        int length = s.length();
        // empty input is only rejected in title mode
        if (s.length() > 0 || !parent.isTitleEdit)
        {
            parent.submitButton.setBackgroundResource(R.drawable.article_comment_change_input);
            parent.submitButton.setEnabled(true);
        }
        else
        {
            parent.submitButton.setBackgroundResource(R.drawable.article_comment_input);
            parent.submitButton.setEnabled(false);
        }

        // The limit shown is 15 in title mode and 50 otherwise. For example, three typed chars in
        // title mode fill the format with "3" and "15". The watcher only displays the limit and
        // enforces nothing.
        if (parent.isTitleEdit)
        {
            parent.countText.setText(String.format(parent.getString(R.string.record_set_edittext_font_num), "" + length, "15"));
        }
        else
        {
            parent.countText.setText(String.format(parent.getString(R.string.record_set_edittext_font_num), "" + length, "50"));
        }
    }
}
