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
 * BrandFragment. The fragment gets this activity's extras as its arguments: the brand under
 * KEY_SUBSCRIPTION and how the page was reached under KEY_FROM, KEY_FROM_DISCOVER,
 * KEY_FROM_MAG_REMIT and KEY_TAG_ID.
 */
public class BrandActivity extends BaseFragmentActivity {

	public static final String KEY_SUBSCRIPTION = "subscription";
	public static final String KEY_FROM = "from";
	public static final String KEY_FROM_DISCOVER = "isFromDiscover";
	public static final String KEY_FROM_MAG_REMIT = "isFromMagRemit";
	public static final String KEY_TAG_ID = "tagid";

	/**
	 * Opens the brand with this id and subscription type for the user.
	 */
	public static void invoke(Context context, int id, int type, int userId) {
		invoke(context, id, type, userId, 0);
	}

	public static void invoke(Context context, int id, int type, int userId, int from) {
		Subscription subscription = VivaApplication.getUser(context).newSubscription(id, type, userId);
		context.startActivity(genIntent(context, subscription, from, false, false, null));
	}

	public static void invoke(Context context, Subscription subscription, int from) {
		context.startActivity(genIntent(context, subscription, from, false, false, null));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover) {
		context.startActivity(genIntent(context, subscription, 0, fromDiscover, false, null));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover, int from) {
		context.startActivity(genIntent(context, subscription, from, fromDiscover, false, null));
	}

	public static void invoke(Context context, Subscription subscription, boolean fromDiscover,
			boolean fromMagRemit, int from) {
		context.startActivity(genIntent(context, subscription, from, fromDiscover, fromMagRemit, null));
	}

	/**
	 * The id, type and user of the subscription are given again by the caller; the subscription is
	 * what is opened.
	 */
	public static void invoke(Context context, Subscription subscription, int id, int type, int userId,
			int from, int tagId) {
		context.startActivity(genIntent(context, subscription, from, false, false, String.valueOf(tagId)));
	}

	static Intent genIntent(Context context, Subscription subscription, int from, boolean fromDiscover,
			boolean fromMagRemit, String tagId) {
		Intent intent = new Intent(context, BrandActivity.class);
		intent.putExtra(KEY_SUBSCRIPTION, subscription);
		intent.putExtra(KEY_FROM, from);
		intent.putExtra(KEY_FROM_DISCOVER, fromDiscover);
		intent.putExtra(KEY_FROM_MAG_REMIT, fromMagRemit);
		intent.putExtra(KEY_TAG_ID, tagId);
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
	 * Puts the brand page into the activity, with the activity's extras as its arguments.
	 */
	static void showBrand(BaseFragmentActivity activity) {
		BrandFragment fragment = new BrandFragment();
		fragment.setArguments(activity.getIntent().getExtras());
		activity.getSupportFragmentManager().beginTransaction().add(R.id.brand_container, fragment).commit();
	}
}
