package viva.reader.recordset.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.widget.CommentEditTextView;

/**
 * Full-screen text input of the record set editor. In title mode ("isTitleEdit" extra) the text
 * is limited to 15 characters and may not be empty; otherwise up to 50 characters are allowed.
 * Cancel, finish and the keyboard's back all close the screen.
 */
public class RecordSetEditextCommentActivity extends BaseFragmentActivity {

    boolean isTitleEdit;
    View submitButton;
    TextView countText;
    private CommentEditTextView editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordset_editext_comment);
        isTitleEdit = getIntent().getBooleanExtra("isTitleEdit", false);

        submitButton = findViewById(R.id.record_set_comment_finish);
        countText = (TextView) findViewById(R.id.record_set_comment_count);
        editText = (CommentEditTextView) findViewById(R.id.record_set_comment_edit);
        findViewById(R.id.record_set_comment_cancel).setOnClickListener(new CommentCancelClickListener(this));
        submitButton.setOnClickListener(new CommentFinishClickListener(this));

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isTitleEdit ? 15 : 50)});
        editText.setCmEdTextViewInterface(new CommentEditBackListener(this));
        CommentTextWatcher watcher = new CommentTextWatcher(this);
        editText.addTextChangedListener(watcher);
        // The button and the counter start in the state of the empty input.
        watcher.afterTextChanged(editText.getText());
    }
}
