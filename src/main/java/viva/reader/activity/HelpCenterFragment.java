/*
 * Shows a help center whose pages are two fixed entries, each shown as a WebFragment loading a
 * bundled asset page in a ViewPager, with a row of radio-button tags above it. onCreateView runs
 * loadSubscriptions, initViews and populateTags in that order: the adapter and the tag widths both
 * need the list to be filled first. Tags and pages stay in sync through a shared index, because
 * each radio button's id is set to its page position. onPageSelected checks the matching tag, and
 * each tag gets its own click listener carrying that index.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viva.reader.R;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.guidance.Subscription;
import viva.reader.util.AppUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.widget.MyFragmentStatePagerAdapter;

public class HelpCenterFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
	ViewPager viewPager;
	private RadioGroup tagGroup;
	private List<Subscription> subscriptions;
	private SubscriptionPagerAdapter adapter;
	private InputMethodManager inputMethodManager;

	public static HelpCenterFragment newInstance() {
		return new HelpCenterFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the hosting activity's own header so only the header inflated into this fragment's
		// layout, which initViews makes visible, is shown.
		getActivity().findViewById(R.id.me_header).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help_center, null);
		loadSubscriptions();
		initViews(view);
		populateTags(inflater);
		return view;
	}

	/**
	 * Builds the page list in memory. Each entry's cover URL is later passed to WebFragment as its
	 * "url" argument, so the order of the two entries is the order of the pages and tags.
	 */
	private void loadSubscriptions() {
		subscriptions = new ArrayList<Subscription>();
		Subscription featureIntro = new Subscription();
		featureIntro.setId(1);
		featureIntro.setName("新功能介绍");
		featureIntro.setCoverUrl("file:///android_asset/changeforyou.html");
		subscriptions.add(featureIntro);
		Subscription userGuide = new Subscription();
		userGuide.setId(2);
		userGuide.setName("使用指南");
		userGuide.setCoverUrl("file:///android_asset/mission-android.html");
		subscriptions.add(userGuide);
	}
	
	private void initViews(View view) {
		inputMethodManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any soft keyboard left open by the previous screen before the help pages appear.
		inputMethodManager.hideSoftInputFromWindow(
				getActivity().getWindow().getDecorView().getWindowToken(), 0);
		// 返回按钮
		view.findViewById(R.id.me_header).setVisibility(View.VISIBLE);
		Button backBtn = (Button) view.findViewById(R.id.me_title);
		backBtn.setBackgroundResource(R.drawable.my_activity_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		TextView titleTv = (TextView) view.findViewById(R.id.me_center_title);
		titleTv.setText("帮助中心");

		// config viewpager
		viewPager = (ViewPager) view.findViewById(R.id.help_center_container);
		viewPager.setOnPageChangeListener(this);
		tagGroup = (RadioGroup) view.findViewById(R.id.help_center_tags);
		// The adapter keeps a reference to the same subscriptions list, so getCount and the tag
		// loop both see the two entries.
		adapter = new SubscriptionPagerAdapter(getFragmentManager(), subscriptions, getActivity());
		viewPager.setAdapter(adapter);
	}

	/**
	 * Requires loadSubscriptions to have run, since the tag width divides by the list size.
	 */
	private void populateTags(LayoutInflater inflater) {
		int screenWidth = DeviceUtil.getScreenWidth(getActivity());
		// Splits the screen evenly, for example 1080 pixels across two entries gives 540 pixels
		// per tag.
		int perWidth = screenWidth / subscriptions.size();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(perWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (null != tagGroup) {
			tagGroup.removeAllViews();
		}

		for (int i = 0; i < subscriptions.size(); i++) {
			View radioButtonItem = inflater.inflate(R.layout.live_detail_radio_button, tagGroup, false);
			radioButtonItem.setLayoutParams(lp);
			radioButtonItem.setClickable(false);
			RadioButton radioButton = (RadioButton) (radioButtonItem.findViewById(R.id.rb_btn));
			// Using the loop index as the view id lets tagGroup.check(position) in onPageSelected
			// select the tag for a page directly.
			radioButton.setId(i);
			radioButton.setText(subscriptions.get(i).getName());
			radioButton.setOnClickListener(createTagClickListener(i));
			tagGroup.addView(radioButtonItem);
		}
		// Starts on the first page and checks tag id 0 to match it.
		viewPager.setCurrentItem(0);
		tagGroup.check(0);
	}

	private View.OnClickListener createTagClickListener(final int index) {
		return new HelpCenterTabClickListener(this, index);
	}
	int currentIndex = -1;
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Clears the previous selection before checking the tag whose id equals the new page
		// index.
		tagGroup.clearCheck();
		tagGroup.check(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.me_title:
				// Only when AppUtil.back reports true does the code hide the keyboard for the
				// focused view and finish the whole activity.
				if (AppUtil.back(getActivity().getSupportFragmentManager())) {
					InputMethodManager imm = (InputMethodManager)
							getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getActivity().getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					getActivity().finish();
				}
				break;
		}
	}
	/**
	 * Creates one WebFragment per page from the subscription's cover URL. It records each created
	 * fragment in fragmentRefs under its index and tracks the page currently in front.
	 */
	class SubscriptionPagerAdapter extends MyFragmentStatePagerAdapter {

		FragmentManager fragmentManager;

		private List<Subscription> subscriptions;

		/**
		 * Weak references let a page fragment be collected once the pager drops it, while still
		 * keying it by its index.
		 */
		private HashMap<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		private Fragment currentFragment;

		/**
		 * 大于0时，getItemPosition 返回 POSITION_NONE 并递减
		 */
		private int refreshCountdown;

		public SubscriptionPagerAdapter(FragmentManager fm, List<Subscription> subscriptions, Activity activity) {
			super(fm, activity);
			fragmentManager = fm;
			this.subscriptions = subscriptions;
			refreshCountdown = 0;
		}

		@Override
		public Fragment getItem(int index) {
			// An index past the end falls back to the first entry instead of throwing.
			if (index >= subscriptions.size()) {
				index = 0;
			}
			Subscription subscription = subscriptions.get(index);
			Fragment fragment;
			fragment = new WebFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", subscription.getCoverUrl());
			fragment.setArguments(bundle);
			fragmentRefs.put(index, new WeakReference<Fragment>(fragment));
			return fragment;
		}

		@Override
		public int getCount() {
			return subscriptions.size();
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager's saved state contains no page state from this
			// adapter.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.detach( getItem(position));
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Remembers the fragment the pager reports as primary, that is, the page now shown.
			currentFragment = (Fragment) object;
		}

		@Override
		public int getItemPosition(Object object) {
			// While the countdown is positive, each call uses up one count and reports the page as
			// gone, so the pager rebuilds it. For example, a value of 2 rebuilds the next two
			// pages asked about.
			if (refreshCountdown > 0) {
				refreshCountdown--;
				return POSITION_NONE;
			}
			return POSITION_UNCHANGED;
		}
	}
}
