package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;

/**
 * A subscribed magazine brand opened from the list of all subscriptions: the brand page, as in
 * BrandActivity. Subscription changes made on the page are kept in the local cache; leaving the
 * page commits them to the server.
 */
public class BrandListActivity extends BaseFragmentActivity {

	/**
	 * Opens the magazine brand with this id and name.
	 */
	public static void invokeResult(Context context, int id, String name) {
		Subscription subscription = VivaApplication.getUser(context).newSubscription(id, 2,
				Login.getLoginId(context), name);
		Intent intent = BrandActivity.genIntent(context, subscription);
		intent.setClass(context, BrandListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		if (savedInstanceState == null) {
			BrandActivity.showBrand(this);
		}
		AppUtil.showBlackBackground(this);
	}

	@Override
	public void finish() {
		new CommitSubCacheThread(this).start();
		super.finish();
	}
}
