package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import viva.reader.R;
import viva.reader.fragment.me.SettingFragment;
import viva.reader.util.AppUtil;

/**
 * 设置
 * Hosts SettingFragment under the "me" header; the pages it opens replace it in the same
 * container and come back with the back button.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_me_setting);
        findViewById(R.id.me_title).setOnClickListener(this);
        if (savedInstanceState == null) {
            AppUtil.replaceFrament_NoAnimation(R.id.activity_me_setting_framelayout,
                    getSupportFragmentManager(), SettingFragment.newInstance(), false);
        }
        AppUtil.showBlackBackground(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_title:
                // A page opened from the settings list goes back to the list; the list itself
                // closes the screen.
                if (AppUtil.back(getSupportFragmentManager())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (AppUtil.back(getSupportFragmentManager())) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public static void invoke(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
