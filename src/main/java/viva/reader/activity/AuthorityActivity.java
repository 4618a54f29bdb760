/*
 * Form screen where the user picks a count from a spinner and types a reason, then submits both
 * through HttpHelper.submitAuth. Typing updates an "n / 200" counter, shows a toast at 200
 * characters or more, and marks the submit button selected while there is text. Each submit click
 * starts a new SubmitAuthorityTask, which builds the query on the UI thread, sends it in the
 * background and, on code 0, shows success and closes the screen; any other code shows a failure
 * toast.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import viva.reader.R;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class AuthorityActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener {
    private TextView submitButton, countText;
    private Spinner countSpinner;
    private EditText reasonEdit;
    /**
     * The last option is sent as -1 rather than as its text.
     */
    private String[] countOptions = {"5", "10", "20", "50", "无限制"};
    /**
     * Static, so it is reset in onCreate to start each new screen at 0.
     */
    private static int inputCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputCount = 0;
        setContentView(R.layout.activity_authority);
        findViewById(R.id.authority_back).setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.authority_submit);
        findViewById(R.id.authority_layout).setOnClickListener(this);
        countText = (TextView) findViewById(R.id.authority_input_count);
        countText.setText("0 / 200");
        reasonEdit = (EditText) findViewById(R.id.authority_reason);
        reasonEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
        // Starts unselected because the reason box is empty.
        submitButton.setSelected(false);
        countSpinner = (Spinner) findViewById(R.id.authority_spinner);
        ArrayAdapter sSpnAdapter = new ArrayAdapter<String>(this, R.layout.fragment_vote_spinner_text, countOptions);
        sSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(sSpnAdapter);
        AppUtil.showBlackBackground(this);
    }

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, AuthorityActivity.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authority_back:
                finish();
                break;
            case R.id.authority_submit:
                // A new task per click, so each submission builds its own parameters.
                AppUtil.startTask(new SubmitAuthorityTask(), new Void[0]);
                break;
            case R.id.authority_layout:
                // Tapping anywhere on the row opens the spinner's dropdown.
                countSpinner.performClick();
                break;
            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is the current length of the text.
        inputCount = s.length();
        countText.setText(inputCount + " / 200");
        // The toast is shown on every change at or past 200, e.g. both at 200 characters and again
        // at 201.
        if (inputCount >= 200) {
            ToastUtils.instance().showTextToast(this,R.string.apply_input_out_of_max);
        }
        if (inputCount > 0) {
            submitButton.setSelected(true);
        } else if (inputCount <= 0) {
            submitButton.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class SubmitAuthorityTask extends AsyncTask<Void, Void, Result<Void>> {
        StringBuilder params;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the spinner and text box are read here before
            // doInBackground starts.
            params = new StringBuilder();
            String selectedItem = countSpinner.getSelectedItem().toString();
            // For example "10" is sent as count=10 and the unlimited option as count=-1.
            if (selectedItem.equals("无限制")) {
                selectedItem = "-1";
            }
            String reason = reasonEdit.getText().toString();
            try {
                reason = URLEncoder.encode(reason, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported; keep the text as it is.
            }
            // For count 10 and reason "a b" the query is count=10&reason=a+b, since URLEncoder
            // turns a space into +.
            params.append("count=").append(selectedItem).append("&reason=").append(reason);
        }

        @Override
        protected Result<Void> doInBackground(Void... params) {
            HttpHelper httpHelper = new HttpHelper();
            // this.params is the StringBuilder field, not the varargs parameter of the same name.
            return httpHelper.submitAuth(this.params.toString());
        }

        @Override
        protected void onPostExecute(Result<Void> result) {
            handleResult(result);
        }

        protected void handleResult(Result<Void> result) {
            // Any non-zero code counts as failure and keeps the screen open so the user can submit
            // again.
            if (result.getCode() != 0) {
                ToastUtils.instance().showTextToast(R.string.apply_submit_fail);
            } else {
                ToastUtils.instance().showTextToast(R.string.apply_submit_success);
                AuthorityActivity.this.finish();
            }
            // The builder is cleared once the result has been handled.
            params.setLength(0);
        }
    }
}
