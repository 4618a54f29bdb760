/*
 * Comment entry screen with a live character counter and cancel, clear and commit buttons. Commit
 * runs a background task that sends a comment request, then shows a toast with the server's
 * message, or a failure text when no result came back.
 */
package viva.reader.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class CommentInputActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {

    /**
     * Shows the current length over 200; typing "hello" gives "5 / 200".
     */
    private TextView wordsLabel;
    private EditText wordsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_input_main);
        wordsLabel = (TextView) findViewById(R.id.words_label);
        // Set directly, because no text change has fired yet.
        wordsLabel.setText("0 / 200");
        wordsEdit = (EditText) findViewById(R.id.words_edit);
        wordsEdit.addTextChangedListener(this);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);

        AppUtil.showBlackBackground(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.commit:
                commitComment();
                break;
            case R.id.clear:
                // Setting empty text fires onTextChanged, which resets the label to "0 / 200".
                wordsEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void commitComment() {
        // The task takes no input, so an empty Void array is passed.
        AppUtil.startTask(new CommentCommitTask(), new Void[0]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // length counts every character, spaces and line breaks included.
        wordsLabel.setText(s.length() + " / 200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * sendComment runs off the UI thread and showCommitResult runs on it.
     */
    class CommentCommitTask extends AsyncTask<Void, Void, Result<String>> {
        @Override
        protected Result<String> doInBackground(Void... params) {
            return sendComment(params);
        }

        @Override
        protected void onPostExecute(Result<String> result) {
            showCommitResult(result);
        }

        protected Result<String> sendComment(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.commitComment("20", "1", "sample_user", "good", "", "", "", "", 1, null, 0, "", "", "");
        }

        protected void showCommitResult(Result<String> result) {
            // Any non-null result shows its own message, whether it reports success or an error.
            if(result != null) {
                ToastUtils.instance().showTextToast(result.getMsg());
            } else {
                ToastUtils.instance().showTextToast("commit fail");
            }
        }
    }
}
