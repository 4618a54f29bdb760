/*
 * Runs the three-tab topic screen, keeping a ViewPager of TopicFragment pages and a RadioGroup of
 * tab buttons in step. A tab click or a swipe ends in onPageSelected. That sends a PingBackBean
 * for pages 1 and 2, updates the tab highlight and posts a TopicDelayedRunnable for the page;
 * onResume posts one for the current page too. loadTopicFragment reads the shared firstLoadMap to
 * choose between a full init and a lighter notifyData. The map is cleared when the signed-in uid
 * changes or after more than 20 minutes in the background, and page 2 is reset after a result with
 * request code 200.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.topic.TopicFragment;
import viva.reader.meta.topicfeed.TopicContentModel;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.MyFragmentStatePagerAdapter;

public class TopicActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager viewPager;
	private TopicPagerAdapter pagerAdapter;
	private RadioGroup categoryGroup;
	private View editButton;
	private RelativeLayout rootLayout;

	/** 获取不到当前用户用于判断处理 */
	private int userId = -1;

	/**
	 * Keyed by page index: a missing or null value means the page still needs a full init, and
	 * false means it has loaded once.
	 */
	public HashMap<Integer, Boolean> firstLoadMap = new HashMap<Integer, Boolean>();
	private TextView loadInfoText;
	private CircularProgress progressBar;
	private LinearLayout errorLayout;
	private ImageView errorImage;
	private TextView errorFlushText;
	private HashMap<String, TopicContentModel> topicFollowMap = new HashMap<String, TopicContentModel>();
	/**
	 * Page last reported by onPageSelected, or the start page from initPager; stopCurrentVideo
	 * reads it.
	 */
	int currentPosition;
	/**
	 * Created while the activity is built on the main thread, so posted loads run there after the
	 * current callback returns.
	 */
	Handler handler = new Handler();
	private float downX = 0.0F;
	private float downY = 0.0F;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		firstLoadMap.clear();
		setContentView(R.layout.activity_topic);
		// Views must be found before listeners are bound and before initPager uses viewPager.
		initViews();
		bindListeners();
		initPager();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TabHome.show();
		// 处理帐号切换或者登录登出
		int currentUserId = VivaApplication.getUser(TopicActivity.this).getUid();

		// A login, logout or account switch gives a different uid, which forces every page to
		// re-init on its next load.
		if (currentUserId != userId)
		{
			firstLoadMap.clear();
		}

		// 处理后台超过20分钟的帐号切换或者登出
		if (VivaApplication.lastLeaveTime > 0
				&& System.currentTimeMillis() - VivaApplication.lastLeaveTime > 1000 * 60 * 20)
		{
			// Reached when more than 1000*60*20 = 1,200,000 ms have passed since lastLeaveTime; a
			// zero value means no leave was recorded and skips the test.
			firstLoadMap.clear();
		}

		userId = currentUserId;
		// Zeroing it stops the 20-minute test from firing again on later resumes until a new leave
		// time is stored.
		VivaApplication.lastLeaveTime = 0;

		// Queues a load for the visible page on every resume, so a map cleared above takes effect
		// at once rather than on the next swipe.
		postLoadPage(viewPager.getCurrentItem(), viewPager.getCurrentItem());
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		stopCurrentVideo();
	}

	private void stopCurrentVideo()
	{
		if (pagerAdapter != null)
		{
			// Null when the page was never created or its weak reference was collected; only a
			// ChannelFragment gets stopVideo.
			final Fragment fragment = pagerAdapter.getFragment(currentPosition);

			if (fragment instanceof ChannelFragment)
			{
				((ChannelFragment) fragment).stopVideo();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initViews()
	{
		errorLayout = (LinearLayout) findViewById(R.id.discover_net_error_layout);
		errorLayout.setVisibility(View.GONE);
		errorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		errorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		rootLayout = (RelativeLayout) findViewById(R.id.acitivty_topic_root);
		editButton = findViewById(R.id.activity_topic_edit);
		categoryGroup = (RadioGroup) findViewById(R.id.activity_topic_maincotains_secondary_categroy);
		viewPager = (ViewPager) findViewById(R.id.activity_topic_container);
		progressBar = (CircularProgress) findViewById(R.id.interest_page_progressbar);
		loadInfoText = (TextView) findViewById(R.id.interest_page_loadinfo);

		initTabs();// 初始化标签
	}

	private final void bindListeners()
	{
		editButton.setOnClickListener(this);
		errorFlushText.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		errorImage.setOnClickListener(this);
		// A limit of 1 keeps one page on each side alive; on the middle of the three pages, all
		// three stay alive.
		viewPager.setOffscreenPageLimit(1);
	}

	/**
	 * Its length sets both the number of tab buttons and the adapter's page count, in the same
	 * order.
	 */
	private final String[] tabTitles = new String[] { "推荐", "关注", "发布" };

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_topic_edit:
				PingBackUtil.JsonToString(new PingBackBean("011900001", "", "01190", "01190"), this);
				CreateTopicActivity.startForResult(this, null);
				break;
		}
	}

	/**
	 * 初始化标签
	 */
	private final void initTabs()
	{
		// Cleared first so a second call never duplicates buttons.
		categoryGroup.removeAllViews();

		for (int i = 0; i < tabTitles.length; i++)
		{
			final RadioButton tab = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.homepage_radio_button, categoryGroup, false);
			final String title = tabTitles[i];

			// Using the index as the view id lets check(position) and getChildAt(position) reach
			// the same button.
			tab.setId(i);
			tab.setText(title);
			tab.setOnClickListener(createTabClickListener(i));
			categoryGroup.addView(tab);
		}

		updateTabSelection(0);
	}

	private final void initPager()
	{
		// The start page comes from the application-wide topicIndex; a negative value falls back
		// to page 0.
		currentPosition = VivaApplication.getInstance().topicIndex;

		if (currentPosition < 0)
		{
			currentPosition = 0;
		}

		pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPosition);
	}

	/**
	 * 获得监听
	 * 
	 * @return Listener
	 */
	private final View.OnClickListener createTabClickListener(int position)
	{
		return new TopicRadioClickListener(this, position);
	}

	/**
	 * 刷新/选择
	 * 
	 * @param refresh - 刷新
	 * @param position - 位置
	 */
	protected final void refreshOrSelectPage(boolean refresh, int position)
	{
		// refreshCount is set to the page count so each getItemPosition call made during
		// notifyDataSetChanged returns POSITION_NONE; three live pages take it 3, 2, 1, 0 and all
		// are rebuilt. Resetting to 0 makes later calls report POSITION_UNCHANGED.
		if (refresh)
		{
			pagerAdapter.refreshCount = pagerAdapter.getCount();
			pagerAdapter.notifyDataSetChanged();
			pagerAdapter.refreshCount = 0;
		}
		else
		{
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPosition = position;

		// updateTabSelection below calls clearCheck, so the highlight the user sees comes from
		// setSelected rather than from this check.
		categoryGroup.check(position);

		final RadioButton button = (RadioButton) categoryGroup.getChildAt(position);

		// A position with no button skips the pingbacks, the highlight and the load.
		if (button != null)
		{
			if (position == 1)
			{
				PingBackUtil.JsonToString(new PingBackBean("011910001", "", "01191", "01191"), this);
			}
			else if (position == 2)
			{
				PingBackUtil.JsonToString(new PingBackBean("011920001", "", "01192", "01192"), this);
			}

			updateTabSelection(position);
			postLoadPage(position, position);
		}
	}

	/**
	 * tab is the firstLoadMap key and index is the adapter position; every caller passes the same
	 * value.
	 */
	private void postLoadPage(int tab, int index)
	{
		// Posting defers the load until the current callback, such as onPageSelected, has
		// finished.
		handler.post(new TopicDelayedRunnable(this, tab, index));
	}

	/**
	 * 加载频道
	 */
	final void loadTopicFragment(int tab, int index)
	{
		// Nothing to do before the pager exists, or while the page's fragment is not created or
		// has been collected.
		if (pagerAdapter == null)
		{
			return;
		}

		final Fragment fragment = pagerAdapter.getFragment(index);

		if (fragment == null)
		{
			return;
		}

		Boolean firstLoad = firstLoadMap.get(tab);

		// No entry counts as a first load; onActivityResult stores null for page 2 to get the same
		// effect.
		if (firstLoad == null)
		{
			firstLoad = true;
		}

		boolean hasData = false;

		if (fragment instanceof TopicFragment)
		{
			hasData = ((TopicFragment) fragment).isHasData(index);
		}

		// The two tests are exact opposites, so a TopicFragment gets one of notifyData or init.
		// Example: the first visit to page 1 finds no entry and runs init; a later visit with data
		// runs notifyData; a later visit where isHasData is false runs init again.
		if (!firstLoad && hasData && fragment instanceof TopicFragment)
		{
			((TopicFragment) fragment).notifyData();
		}

		if ((firstLoad || !hasData) && fragment instanceof TopicFragment)
		{
			((TopicFragment) fragment).init();
		}

		// Marked loaded after either branch, even for a page that is not a TopicFragment.
		firstLoadMap.put(tab, false);
	}

	private final void updateTabSelection(int position)
	{
		categoryGroup.clearCheck();

		// Only the child at position is set selected and all others are cleared; a position
		// outside 0 to 2 leaves every tab unselected.
		for (int i = 0, count = categoryGroup.getChildCount(); i < count; i++)
		{
			categoryGroup.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 200 && pagerAdapter != null)
			{
				// A null entry makes page 2's next load count as first, so it calls init. onResume
				// runs after this result and also queues a load for the current page.
				firstLoadMap.put(2, null);
				viewPager.setCurrentItem(2);
			}
			else if (requestCode == 201 && pagerAdapter != null && data != null)
			{
				final int isFollow = data.getIntExtra("isFollow", 0);
				// fromPosition is one higher than the page index: 2 maps to page 1. A missing
				// extra gives -1, then -2, which is skipped.
				final int page = data.getIntExtra("fromPosition", -1) - 1;

				if (page >= 0)
				{
					final Fragment fragment = pagerAdapter.getFragment(page);

					if (fragment != null && fragment instanceof TopicFragment)
					{
						((TopicFragment) fragment).onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true for every key, so key-up events never reach the default handling; only back
		// does anything.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;
		default:
			break;
		}

		return true;
	}

	private void handleBack() {
		FragmentManager manager = getSupportFragmentManager();
		// With no back-stack entries and no fragment tagged update, back goes to exitBy2Click when
		// a TabHome instance exists; otherwise two preference flags are set and the top entry is
		// popped.
		if (manager.getBackStackEntryCount() == 0) {
			if (manager.findFragmentByTag("update") == null) {
				if (TabHome.tabHomeInstance != null) {
					TabHome.tabHomeInstance.exitBy2Click(this, "01107");
				}
			}
		} else {
			SharedPreferencesUtil.setHasShowChangeTheme(this);
			SharedPreferencesUtil.setCurrVersionIsFirstOpen(this);
			manager.popBackStack();
		}
	}

	/**
	 * 设置关注过的话题的value值
	 * 
	 * @param id id:话题id
	 * @param value value：状态model
	 */
	public void setTopicFollowHashMap(String id, TopicContentModel value) {
		if (topicFollowMap == null) {
			topicFollowMap = new HashMap<String, TopicContentModel>();
		} else {
			topicFollowMap.put(id, value);
		}
	}

	/**
	 * 获取关注过的话题的集合
	 * 
	 * @return topicFollowHasMap
	 */
	public HashMap<String, TopicContentModel> getTopicFollowHasMap() {
		// Returns the live map, not a copy, so callers see and make changes on the same object.
		return topicFollowMap;
	}

	/**
	 * Builds one TopicFragment per page and keeps weak references, so the activity can reach a
	 * live page without holding it in memory.
	 */
	class TopicPagerAdapter extends MyFragmentStatePagerAdapter
	{
		private SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();
		/**
		 * Number of getItemPosition calls that must still report POSITION_NONE;
		 * refreshOrSelectPage sets and resets it.
		 */
		private int refreshCount;

		public TopicPagerAdapter(FragmentManager fm, Activity activity)
		{
			super(fm, activity);
			refreshCount = 0;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Out-of-range positions fall back to page 0, and both the type argument and the map
			// key use the clamped value.
			if (position >= tabTitles.length)
			{
				position = 0;
			}

			final TopicFragment fragment = new TopicFragment();
			final Bundle args = new Bundle();
			args.putInt("type", position);
			fragment.setArguments(args);
			fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			return fragment;
		}

		public Fragment getFragment(int position)
		{
			final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			// Null when no fragment was made for the position or it has been garbage-collected.
			return fragmentRef == null ? null : fragmentRef.get();
		}

		@Override
		public int getCount()
		{
			return tabTitles.length;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
			super.restoreState(state, loader);
		}

		@Override
		public Parcelable saveState()
		{
			// Returning null gives the ViewPager no adapter state to save for this pager.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
		}

		private Fragment currentFragment;

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			super.setPrimaryItem(container, position, object);
			currentFragment = (Fragment) object;
		}

		@Override
		public int getItemPosition(Object object) {
			int result = POSITION_UNCHANGED;
			// Each call uses up one unit of refreshCount; once it reaches zero the page is kept as
			// is.
			if (refreshCount > 0) {
				refreshCount--;
				result = POSITION_NONE;
			}
			return result;
		}
	}
}
