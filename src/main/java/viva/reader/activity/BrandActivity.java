package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.home.BrandFragment;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;

/**
 * 品牌页: the page of one magazine brand (its issues, subscribe, bookmark, download), shown by a
 * BrandFragment for the brand's subscription. The callers also say how the page was reached (the
 * from and flag arguments); the page is the same for all of them.
 */
public class BrandActivity extends BaseFragmentActivity {

	public static final String KEY_SUBSCRIPTION = "subscription";

	/**
	 * Opens the brand with this id and subscription type for the user.
	 */
	public static void invoke(Context context, int id, int type, int userId) {
		invoke(context, id, type, userId, 0);
	}

	public static void invoke(Context context, int id, int type, int userId, int from) {
		Subscription subscription = VivaApplication.getUser(context).newSubscription(id, type, userId);
		context.startActivity(genIntent(context, subscription));
	}

	public static void invoke(Context context, Subscription subscription, int from) {
		context.startActivity(genIntent(context, subscription));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover) {
		context.startActivity(genIntent(context, subscription));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover, int from) {
		context.startActivity(genIntent(context, subscription));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover,
			boolean fromMagRemit, int from) {
		context.startActivity(genIntent(context, subscription));
	}

	/**
	 * The id, type and user of the subscription are given again by the caller; the subscription is
	 * what is opened.
	 */
	public static void invoke(Context context, Subscription subscription, int id, int type, int userId,
			int from, int tagId) {
		context.startActivity(genIntent(context, subscription));
	}

	static Intent genIntent(Context context, Subscription subscription) {
		Intent intent = new Intent(context, BrandActivity.class);
		intent.putExtra(KEY_SUBSCRIPTION, subscription);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		if (savedInstanceState == null) {
			showBrand(this);
		}
		AppUtil.showBlackBackground(this);
	}

	/**
	 * Puts the brand page for the intent's subscription into the activity.
	 */
	static void showBrand(BaseFragmentActivity activity) {
		Subscription subscription = (Subscription) activity.getIntent().getSerializableExtra(KEY_SUBSCRIPTION);
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.brand_container, BrandFragment.newInstance(subscription)).commit();
	}
}
