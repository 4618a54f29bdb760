package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.message.MessageSystemFragment;
import viva.reader.fragment.message.MessageTopicsFragment;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;

/**
 * Two-page pager: page 0 is topic messages, page 1 is system messages. The "FROM" extra picks the
 * starting page.
 */
public class MessagesActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Button backButton;
	private TextView cleanAllButton;
	private ViewPager viewPager;
	private RadioButton topicRadio;
	private RadioButton systemRadio;
	private TextView topicNumView;
	private TextView sysNumView;
	private MessageAdapter adapter;
	private LinearLayout tagBar;
	private MessageTopicsFragment topicsFragment;
	private MessageSystemFragment systemFragment;
	private int from;

	private String action;
	private boolean openFromPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, and only when the app was not yet running. finish() uses it
		// to decide whether to route onward.
		if (!VivaApplication.isRunning) {
			action = "viva.intent.action.odp_view";
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		Intent intent = getIntent();
		openFromPush = intent.getBooleanExtra(
				"content_open_from_push", false);
		from = intent.getIntExtra("FROM", 0);
		backButton = (Button) findViewById(R.id.message_back);

		cleanAllButton = (TextView) findViewById(R.id.message_clean_all);

		cleanAllButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this has to come after it. setMsgNum
		// re-enables the button only when some count is above zero.
		cleanAllButton.setClickable(false);
		viewPager = (ViewPager) findViewById(R.id.message_vp);
		topicRadio = (RadioButton) findViewById(R.id.message_topic_rb);
		systemRadio = (RadioButton) findViewById(R.id.message_system_rb);
		topicNumView = (TextView) findViewById(R.id.message_topic_num);
		sysNumView = (TextView) findViewById(R.id.message_sys_num);

		tagBar = (LinearLayout) findViewById(R.id.message_tag_bar_ll);

		backButton.setOnClickListener(this);
		topicRadio.setOnClickListener(this);
		systemRadio.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		adapter = new MessageAdapter(getSupportFragmentManager(), 2);
		viewPager.setAdapter(adapter);
		// With two pages this keeps both fragments alive, so cleanAllStates can reach both
		// adapters.
		viewPager.setOffscreenPageLimit(2);
		// A "FROM" value other than 0 or 1 checks neither radio, and the pager stays on page 0.
		if (from == 0) {
			topicRadio.setChecked(true);
			viewPager.setCurrentItem(0);
		}
		if (from == 1) {
			systemRadio.setChecked(true);
			viewPager.setCurrentItem(1);
		}
		AppUtil.showBlackBackground(this);
	}

	public static void invoke(Context from, Bundle bundle) {

		Intent intent = new Intent();
		intent.setClass(from, MessagesActivity.class);
		if (bundle != null)
			intent.putExtras(bundle);
		from.startActivity(intent);
	}

	/**
	 * Both fragments are built once, in the constructor, and stored in the outer fields. getItem
	 * always hands back those same instances, and returns null for an index outside 0 and 1.
	 */
	public class MessageAdapter extends FragmentStatePagerAdapter {

		private int pageCount;

		public MessageAdapter(FragmentManager fm, int count) {
			super(fm);
			pageCount = count;
			topicsFragment = new MessageTopicsFragment();

			systemFragment = new MessageSystemFragment();
		}

		@Override
		public Fragment getItem(int index) {
			BaseFragment fragment = null;
			switch (index) {
			case 0:
				fragment = topicsFragment;
				break;
			case 1:
				fragment = systemFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_back:
			finish();
			break;

		case R.id.message_clean_all:
			cleanAllStates();

			PingBackBean bean = new PingBackBean(
					"011950006", "", "01195", "01195");
			PingBackUtil.JsonToString(bean, this);
			break;

		case R.id.message_topic_rb:
			systemRadio.setChecked(false);
			viewPager.setCurrentItem(0);

			bean = new PingBackBean(
					"011950004", "", "01195", "01195");
			PingBackUtil.JsonToString(bean, this);
			break;

		case R.id.message_system_rb:
			topicRadio.setChecked(false);
			viewPager.setCurrentItem(2);

			bean = new PingBackBean(
					"011950005", "", "01195", "01195");
			PingBackUtil.JsonToString(bean, this);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Clears both radios before checking the selected one, so a swipe never leaves both
		// checked.
		topicRadio.setChecked(false);
		systemRadio.setChecked(false);
		switch (index) {
		case 0:
			topicRadio.setChecked(true);
			break;
		case 1:
			systemRadio.setChecked(true);
			break;
		}
	}

	/**
	 * Marking messages read runs on a new thread, and the lists and badges update at once without
	 * waiting for it. Zeroing both counts makes setMsgNum hide the badges and disable the button.
	 */
	public void cleanAllStates() {
		new Thread(new MarkMessagesReadRunnable(this)).start();
		// A null adapter just skips that page.
		if (topicsFragment.adapter != null) {
			topicsFragment.adapter.isReadAll = true;
			topicsFragment.adapter.notifyDataSetChanged();
		}
		if (systemFragment.adapter != null) {
			systemFragment.adapter.isReadAll = true;
			systemFragment.adapter.notifyDataSetChanged();
		}
		VivaApplication.config.setSysMsgCount(0);
		VivaApplication.config.setDynamicMessageCount(0);
		setMsgNum();
	}

	/**
	 * Counts above 99 show "99+": 150 gives "99+", 42 gives "42". Zero or negative hides the
	 * badge.
	 */
	public void setMsgNum() {
		int topicSize = VivaApplication.config.getDynamicMessageCount();
		int systemSize = VivaApplication.config.getSysMsgCount();
		if (topicSize > 0) {
			topicNumView.setVisibility(View.VISIBLE);
			if (topicSize > 99)
				topicNumView.setText("99+");
			else
				topicNumView.setText(topicSize + "");
		} else
			topicNumView.setVisibility(View.GONE);
		if (systemSize > 0) {
			sysNumView.setVisibility(View.VISIBLE);
			if (systemSize > 99)
				sysNumView.setText("99+");
			else
				sysNumView.setText(systemSize + "");
		} else
			sysNumView.setVisibility(View.GONE);
		// Clean-all is clickable only while either count is above zero.
		if (topicSize > 0 || systemSize > 0) {
			cleanAllButton.setClickable(true);
			cleanAllButton.setTextColor(getResources().getColor(
					R.color.message_item_temple5_name_selector));
		} else {
			cleanAllButton.setClickable(false);
			cleanAllButton.setTextColor(Color.parseColor("#c8c8c8"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 88) {
			if (VivaApplication.config.getUserType() > 1)
				finish();
		}
	}

	@Override
	public void finish() {
		// Both flags are cleared before the call, so a second finish() cannot call invokeFromOdp
		// again. action is non-empty only when the app was not running at create time.
		if (openFromPush && !TextUtils.isEmpty(action)) {
			openFromPush = false;
			action = null;
			InterestPageFragmentActivity.invokeFromOdp(this);
		}
		super.finish();
		// Must follow super.finish(). (0, 0) turns off the exit animation.
		overridePendingTransition(0,0);
	}

}
