/*
 * Shows a guide overlay whose text depends on a guide type passed in the arguments. When the view
 * is built, it records the current app version code in the "guild_perference_i" preferences under
 * a key specific to that type. onCreate reads the type and the version code. onCreateView picks
 * the text, writes the key, and wires both the overlay and its close icon to onClick, which pops
 * the back stack to remove the guide.
 */
package viva.reader.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import viva.reader.R;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = GuideFragment.class.getSimpleName();

	/**
	 * 推荐兴趣引导
	 */
	public static final int G_EXPEND_INTREST = 0;

	/**
	 * 热读引导
	 */
	public static final int G_HOT_CLICK = 1;

	/**
	 * 兴趣引导
	 */
	public static final int G_INTREST_CLICK = 2;
	/**
	 * 文章打开引导
	 */
	public static final int G_ARTICLE_OPEN = 3;

	/**
	 * 兴趣推荐杂志
	 */
	public static final int G_MAGAZINE_CLICK = 4;
	

	/**
	 * 发现频道兴趣指导
	 */
	public static final int G_DISCOVER_SUB_INTEREST = 5;

	/**
	 * 发现频道传媒指导
	 */
	public static final int G_DISCOVER_SUB_MEDIA = 6;
	/**
	 * 发现频道杂志订阅
	 */
	public static final int G_DISCOVER_SUB_MAG = 7;
	/**
	 * 热锐指导
	 */
	public static final int G_HOTREADER_CLICK = 12;
	/**
	 * 精读指导
	 */
	public static final int G_JINGDU_CLICK = 13;

	/**
	 * Read from "guide_key". With no arguments it stays 0, which is G_EXPEND_INTREST.
	 */
	private int guideType;

	/**
	 * Package version code, or 0 if the lookup fails.
	 */
	private int versionCode;

	public GuideFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			guideType = args.getInt("guide_key");
		}
		// Read before super.onCreate. getActivity is already set at this point because onAttach
		// runs before onCreate.
		versionCode = GuideFragment.getVersionCode(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.guide_layout, null);
		TextView text = (TextView) layout.findViewById(R.id.guide_layout_text);
		ImageView guideMagSub = (ImageView) layout.findViewById(R.id.guide_mag_sub);
		// All guide types share one preferences file, but each type writes its own key, so showing
		// one guide does not overwrite another guide's record.
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("guild_perference_i" , Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();


		// Each branch sets the text and stores versionCode under its key. Example: guideType 3
		// shows artile_open_text and writes g_article_open_i. A type that matches no branch, such
		// as 8, writes nothing and keeps the layout's default text.
		if(guideType == G_ARTICLE_OPEN){
			text.setText(R.string.artile_open_text);
			mEditor.putInt("g_article_open_i", versionCode);//文章打开引导开关
		}else if(guideType == G_EXPEND_INTREST){
			mEditor.putInt("expend_intrest_i", versionCode);// 推荐兴趣开关记录值
			text.setText(R.string.intrest_open_text);
		}else if(guideType == G_HOT_CLICK){
			mEditor.putInt("hot_click_i" , versionCode);// 热读开关
			text.setText(R.string.hotclick_text);
		}else if(guideType == G_INTREST_CLICK){
			mEditor.putInt("key_intrest_click_i", versionCode);// 兴趣开关
			text.setText(R.string.intrestclick_text);
		}else if(guideType == G_MAGAZINE_CLICK){
			mEditor.putInt("g_magazine_open_i", versionCode);// 杂志推荐短引导
			text.setText(R.string.magazineclick_text);
		}else if(guideType == G_DISCOVER_SUB_INTEREST){
			mEditor.putInt("g_discover_sub_interest", versionCode);//发现频道引导（兴趣 ）
			text.setText(R.string.discover_sub_interest_text);
		}else if(guideType == G_DISCOVER_SUB_MEDIA){
			mEditor.putInt("g_discover_sub_media" , versionCode);//发现频道引导（传媒）
			text.setText(R.string.discover_sub_media_text);
		}else if(guideType == G_DISCOVER_SUB_MAG){
			mEditor.putInt("g_discover_sub_mag", versionCode);//发现频道引导（杂志）
			// The magazine-subscription guide shows the guide_mag_sub image instead of setting the
			// text.
			guideMagSub.setVisibility(View.VISIBLE);
		} else if (G_HOTREADER_CLICK == guideType) {
			mEditor.putInt("g_hotreader_open_mag", versionCode);//热锐引导
			text.setText(R.string.interest_hotreader_open_text);
		} else if (G_JINGDU_CLICK == guideType) {// 兴趣tab点击往精读的导航
			mEditor.putInt("g_jingdu_open_mag", versionCode);
			text.setText(R.string.interest_jingdu_open_text);
		}
		// apply writes to disk asynchronously, so the view is returned without waiting for the
		// write.
		mEditor.apply(); 
		
		ImageView imageClose = (ImageView) layout.findViewById(R.id.guide_layout_close);
		imageClose.setOnClickListener(this);
		// Clicks anywhere on the overlay also reach onClick. They pop the back stack only when the
		// clicked view's id is guide_layout_con.
		layout.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_layout_con:
			if (getActivity() != null) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
			break;
		case R.id.guide_layout_close:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	/**
	 * Created with the fragment and cancelled in onDetach, which ends the timer's background
	 * thread.
	 */
	Timer timer = new Timer();
	@Override
	public void onDetach() {
		if (timer !=null) {
			timer.cancel();
		}
		super.onDetach();
	}
	/**
	 * Asks the PackageManager for this app's own package info. On NameNotFoundException the stack
	 * trace is printed and 0 is returned.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
