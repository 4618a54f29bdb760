/*
 * Opens the brand page for a search result: invoke reuses BrandActivity's intent but points it at
 * this class, and onCreate fills activity_brand through BrandActivity.showBrand.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import viva.reader.R;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;

/**
 * A brand found by the search: the brand page, as in BrandActivity.
 */
public class ResultBrandActivity extends BaseFragmentActivity {

	public static void invoke(Context context, Subscription subscription) {
		Intent intent = BrandActivity.genIntent(context, subscription);
		// The extras from genIntent are kept; only the target class changes.
		intent.setClass(context, ResultBrandActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		// Only on a fresh start, so a recreated screen does not run showBrand again.
		if (savedInstanceState == null) {
			BrandActivity.showBrand(this);
		}
		AppUtil.showBlackBackground(this);
	}
}
