/*
 * Shows one user's community page full screen by hosting a CommunityHomepPageFragement, passing it
 * the user id from the "bundle" extra and a flag marking this screen as the host. setCanBack and
 * onBackPressed share the canBack flag, so while it is false a back press closes the fragment's
 * input instead of leaving.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.view.View;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.util.AppUtil;

/**
 * 他人圈子详情：一个用户的帖子全屏显示。打开时extra "bundle"里带"id"(用户)。
 * 帖子下的回复框打开时，返回键先收起回复框。
 */
public class TaCommunityDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private CommunityHomepPageFragement fragment;
	private boolean canBack = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ta_community_detail);
		findViewById(R.id.back).setOnClickListener(this);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		fragment = new CommunityHomepPageFragement();
		Bundle args = new Bundle();
		// Without the extra bundle no "uid" is put, and the fragment gets only the flag.
		if (bundle != null) {
			args.putInt("uid", bundle.getInt("id"));
		}
		args.putBoolean("isFromTaCommunity", true);
		fragment.setArguments(args);
		AppUtil.addFrament(R.id.community_framelayout, getSupportFragmentManager(), fragment, false);
	}

	/**
	 * 回复框打开时为false
	 */
	void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	@Override
	public void onBackPressed() {
		if (canBack) {
			super.onBackPressed();
		} else {
			// The flag is reset first, so the next back press leaves the screen.
			canBack = true;
			fragment.HideInputManager();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered, so any click here finishes the screen.
		finish();
	}
}
