/*
 * Offers two choices on a dark background: one finishes at once with RESULT_OK, the other opens
 * UpdateHuodongActivity and finishes with RESULT_OK only if that activity returns RESULT_OK, so
 * the caller sees success either way.
 */
package viva.reader.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.util.AppUtil;

public class EnterSelectActivity extends BaseFragmentActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_select);
        View huodongView = findViewById(R.id.activity);
        View enterView = findViewById(R.id.enter);

        huodongView.setOnClickListener(this);
        enterView.setOnClickListener(this);
        AppUtil.showBlackBackground(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.enter:
                EnterSelectActivity.this.setResult(RESULT_OK);
                finish();
                break;
            case R.id.activity:
                intent = new Intent(this, UpdateHuodongActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any RESULT_OK from a child closes this screen, while a
        // cancel leaves it open for another choice.
        if (resultCode == RESULT_OK) {
            EnterSelectActivity.this.setResult(RESULT_OK);
            finish();
        }
    }

}
