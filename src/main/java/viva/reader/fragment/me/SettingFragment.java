package viva.reader.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Timer;

import viva.reader.R;
import viva.reader.activity.HelpCenterFragment;
import viva.reader.activity.PersonalSettingsActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.article.ArticleSettingFragment;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.mine.fragment.BindAccountFragment;
import viva.reader.network.NetworkUtil;
import viva.reader.tasks.PushMessageRegisterTask;
import viva.reader.util.AppUtil;
import viva.reader.util.LoginUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.ToastUtils;

/**
 * 设置
 * The settings list shown by SettingActivity. Its rows open the personal settings, the account
 * binding, the reading settings panel and the help/about pages in the host's
 * activity_me_setting_framelayout, switch push messages and clear the cache.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Passed to ArticleSettingFragment as the opening page, which then shows itself as a full page
	 * under the host's "me" header.
	 */
	public static final String TAG = SettingFragment.class.getName();

	/**
	 * 1 while a cache clearing was started less than CLEAR_INTERVAL ago, 0 otherwise;
	 * TimerStopTask sets it back.
	 */
	int countdown = 0;
	Timer timer;
	private static final long CLEAR_INTERVAL = 3000;

	private CheckBox pushCheckBox;

	public static SettingFragment newInstance() {
		return new SettingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity's layout must contain me_header, me_center_title and me_title.
		getActivity().findViewById(R.id.me_header).setVisibility(View.VISIBLE);
		((TextView) getActivity().findViewById(R.id.me_center_title)).setText("设置");
		Button titleButton = (Button) getActivity().findViewById(R.id.me_title);
		titleButton.setBackgroundResource(R.drawable.my_activity_left_btn);
		titleButton.setVisibility(View.VISIBLE);

		View view = inflater.inflate(R.layout.fragment_me_setting, container, false);
		view.findViewById(R.id.setting_personal).setOnClickListener(this);
		view.findViewById(R.id.setting_bind_account).setOnClickListener(this);
		view.findViewById(R.id.setting_read).setOnClickListener(this);
		view.findViewById(R.id.setting_clear_cache).setOnClickListener(this);
		view.findViewById(R.id.setting_my_feedback).setOnClickListener(this);
		view.findViewById(R.id.setting_recommend_soft).setOnClickListener(this);
		view.findViewById(R.id.setting_help).setOnClickListener(this);
		view.findViewById(R.id.setting_call_center).setOnClickListener(this);
		view.findViewById(R.id.setting_about).setOnClickListener(this);

		pushCheckBox = (CheckBox) view.findViewById(R.id.setting_push_switch);
		// The switch shows the value PushMessageRegisterTask stored; push is on until the server
		// says otherwise.
		SharedPreferences settings = getActivity().getSharedPreferences("viva_setting.xml", Activity.MODE_PRIVATE);
		pushCheckBox.setChecked(settings.getBoolean("key_push_able", true));
		pushCheckBox.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_personal:
				if (LoginUtil.isLogin(getActivity())) {
					PersonalSettingsActivity.invoke(getActivity());
				} else {
					UserLoginActivityNew.invoke(getActivity());
				}
				break;
			case R.id.setting_bind_account:
				if (LoginUtil.isLogin(getActivity())) {
					AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
							BindAccountFragment.newInstance(), true);
				} else {
					UserLoginActivityNew.invoke(getActivity());
				}
				break;
			case R.id.setting_push_switch:
				switchPush(pushCheckBox.isChecked());
				break;
			case R.id.setting_read:
				ArticleSettingFragment.showSettingPanel(false, getFragmentManager(), getActivity(), TAG);
				break;
			case R.id.setting_clear_cache:
				clearCache();
				break;
			case R.id.setting_my_feedback:
				AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
						FeedBackFragment.newInstance(false), true);
				break;
			case R.id.setting_recommend_soft:
				AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
						RecommendSoftFragment.newInstance(), true);
				break;
			case R.id.setting_help:
				AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
						HelpCenterFragment.newInstance(), true);
				break;
			case R.id.setting_call_center:
				AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
						CallCenterFragment.newInstance(), true);
				break;
			case R.id.setting_about:
				AppUtil.replaceFrament(R.id.activity_me_setting_framelayout, getFragmentManager(),
						AboutFragment.newInstance(), true);
				break;
		}
	}

	/**
	 * Sends the new master switch to the server; PushMessageRegisterTask stores key_push_able and
	 * starts or stops the push channel from the server's answer.
	 */
	private void switchPush(boolean open) {
		if (!NetworkUtil.isNetConnected(getActivity())) {
			// Without the server's answer nothing changes, so the switch goes back.
			pushCheckBox.setChecked(!open);
			ToastUtils.instance().showTextToast(R.string.network_not_available);
			return;
		}
		AppUtil.startTask(new PushMessageRegisterTask(), new String[]{open ? "1" : "0", "", "",
				SharedPreferencesUtil.getPushRegId(VivaApplication.getAppContext())});
	}

	/**
	 * Starts the cache clearing service. Taps within CLEAR_INTERVAL of a started clearing are
	 * ignored.
	 */
	private void clearCache() {
		if (countdown > 0) {
			return;
		}
		countdown = 1;
		Intent intent = new Intent();
		intent.setClassName(getActivity(), "viva.reader.magazine.ClearCacheService");
		getActivity().startService(intent);
		ToastUtils.instance().showTextToast("缓存已清除");
		timer = new Timer();
		timer.schedule(new TimerStopTask(this), CLEAR_INTERVAL);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
