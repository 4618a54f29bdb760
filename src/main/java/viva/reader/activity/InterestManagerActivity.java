/*
 * Hosts a full-screen NewInterestFragment_mag created with 101. When it closes with a network
 * connection, subscription changes go to Login.commitUserSubWithTask; offline it just closes.
 */
package viva.reader.activity;

import android.os.Bundle;

import viva.reader.R;
import viva.reader.fragment.NewInterestFragment_mag;
import viva.reader.meta.Login;
import viva.reader.network.NetworkUtil;

/**
 * 频道管理(从"我的"进入)：整页的NewInterestFragment_mag；关闭时把订阅的变化提交到服务器。
 */
public class InterestManagerActivity extends BaseFragmentActivity {
    public static final String TAG = InterestManagerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_manager);
        // After recreation the restored fragment is kept instead of adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.interest_manager_container, NewInterestFragment_mag.newInstance(101))
                    .commit();
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the commit is started while the activity is still alive.
        // Offline, no commit is tried.
        if (NetworkUtil.isNetConnected(this)) {
            Login.commitUserSubWithTask();
        }
        super.finish();
    }
}
