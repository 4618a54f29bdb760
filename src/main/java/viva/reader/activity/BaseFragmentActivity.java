/*
 * Base activity shared by the app's screens. It applies the app theme, tracks foreground and
 * background timing in static and application-wide fields, and reports page enter and leave
 * pingback events. onStart and onStop stamp the visible period that the leave event reports, and
 * onResume may launch a hot-start ad after a long enough pause. A receiver for screen and
 * system-dialog broadcasts lives from onCreate to onDestroy. Subclasses can feed touch events to
 * scrollTopBar to hide and reveal a title bar by dragging, and QQ SDK results are routed to a
 * shared listener.
 */
package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import viva.reader.R;
import viva.reader.activity.discover.DiscoverDetailActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.activity.CreateArticleActivity;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.activity.RecordSetEditextCommentActivity;
import viva.reader.util.SystemBarTintManager;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Intent extra key for a Bundle that onResume restores once and then removes from the Intent;
	 * getSavedState reads the same key.
	 */
	private static final String savedStateKey = BaseFragmentActivity.class.getName() + ".savedState";

	public String pageID;

	private long startTime;

	private long stopTime;
	/**
	 * Static, so every activity of this class shares it. onResume compares it to the current time
	 * and resets it to 0 after one check.
	 */
	public static long onPauseTime = 0;
	protected float startX;
	protected float startY;
	protected float yMove;

	public final int moveDistance = 20;
	public final int dividend = 10;
	public final int maxXEdg = 140;
	/**
	 * Distance the title bar can scroll out of view; scrollTopBar keeps disMove between 0 and this
	 * value.
	 */
	protected int titleBarHeight;

	/**
	 * onResume treats a positive value as a start timestamp in milliseconds, checks it once, and
	 * then sets it back to -1.
	 */
	long pingStartTime = -1;

	protected int disMove = 0;
	
	protected boolean isHorizontal = false;
	
	protected boolean hasChangeStatusBarColor = false;//是否改变statusBar的颜色

	Timer timer = null;
	
	public boolean radioGroupClicked = false;

	TimerTask timerTask = null;
	
	public SystemBarTintManager tintManager;

	IUiListener tencentListener = new QqShareListener(this);

	boolean pendingClose = false;

	private BroadcastReceiver screenReceiver = new HomeKeyReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the windows and views
		// created from then on.
		setTheme(R.style.AppTheme);
		
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);

		// Registered here and unregistered in onDestroy, where the null check and the nulling of
		// the field guard against unregistering twice.
		registerReceiver(screenReceiver, filter);
		
		VivaApplication.isRunning = true;
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Screens in this list get no SystemBarTintManager, so tintManager and getTintManager stay
		// null for them and callers must check for null.
		if(	!((this) instanceof InterestPageFragmentActivity) &&
			!((this) instanceof MagazineActivity) &&
			!((this) instanceof AudiovisualActivity) && 
			!((this) instanceof CommunityActivity) &&
			!((this) instanceof MeActivityMe) &&
			!((this) instanceof GuidanceExActivity) &&
			!((this) instanceof PictureActivity) &&
			!((this) instanceof ArticleActivity) &&
			!((this) instanceof RecordSetActivity) &&
			!((this) instanceof CreateArticleActivity) &&
			!((this) instanceof RecordSetEditextCommentActivity)) {
			tintManager = SystemBarTintManager.createSytemBarTintManager(this);
		}
	}

	@Override
	protected void onResume() {
		
		// If the gap since onPauseTime is longer than GetAd's interval, AdHotActivity opens.
		// Either way the value is cleared, so one pause yields at most one ad.
		if(BaseFragmentActivity.onPauseTime > 0){
			if ((System.currentTimeMillis() - BaseFragmentActivity.onPauseTime) > GetAd.instance().getOpenDataInterval()) {
				BaseFragmentActivity.onPauseTime = 0;
				AdHotActivity.invoke(BaseFragmentActivity.this);
			} else {
				BaseFragmentActivity.onPauseTime = 0;
			}
		}
		
		
		pendingClose = false;
		super.onResume();
		if(GetAd.instance().getEnterHome()){
			VivaApplication.config.isBackground = false;
			GetAd.instance().setEnterHome(false);
		}
		
		// Restoring from the Intent extra and then removing it means the saved state applies only
		// on the first resume after it was stored.
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(savedStateKey);
		if (bundle != null) {
			onRestoreInstanceState(bundle);
			intent.removeExtra(savedStateKey);
		}
		sendPageEnterPingBack();
		
		
		// A return within 3 seconds of the last recorded leave clears lastLeaveTime; for example,
		// leaving at 10000 ms and resuming at 12000 ms clears it.
		if(VivaApplication.lastLeaveTime > 0 && System.currentTimeMillis() - VivaApplication.lastLeaveTime < 3 * 1000){
			VivaApplication.lastLeaveTime = 0;
		}
		if (pingStartTime > 0) {
			// Integer division means the test is "more than 30 whole seconds". A gap of 30999 ms
			// gives 30 and sends nothing; 31000 ms gives 31 and sends the 00010001 event with e46
			// set to 1.
			if ((System.currentTimeMillis() - pingStartTime) / 1000 > 30) {
				VivaApplication.getInstance().isFirstStartHomePage = true;
				PingBackBean bean = new PingBackBean("00010001", "", pageID,"");
				PingBackExtra extra = new PingBackExtra();
				extra.setMap("e46","1");
				bean.setJsonBeanExtra(extra);
				PingBackUtil.JsonToString(bean, this);
			}
			pingStartTime = -1;	
		}
	}
	
	/**
	 * Each call creates a new Timer that runs TimerCancelTask once after 200 ms, and overwrites
	 * the timer and timerTask fields.
	 */
	public synchronized void closeState() {
		try {
			timer = new Timer();
			timerTask = new TimerCancelTask(this);
			long delay = 200;
			timer.schedule(timerTask, delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Updates lastLeaveTime when it is 0 or less than 20 minutes old; an older stamp is kept
		// as it is.
		if (VivaApplication.lastLeaveTime == 0 || (System.currentTimeMillis() - VivaApplication.lastLeaveTime) < 20 * 60 * 1000) {
			VivaApplication.lastLeaveTime = System.currentTimeMillis();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// QQ SDK 回调的请求码
		if (requestCode == 11101 || requestCode == 10102
				|| requestCode == 10104 || requestCode == 10103) {
			// Only these four QQ SDK request codes go to Tencent with the shared listener; super
			// still runs for every code.
			Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void restartSelf(int tabIndex) {
		VivaApplication.themeChanged = true;
		// The tab index is taken from TabHome, not from the argument.
		VivaApplication.tabIndex = TabHome.getTabIndex();
	}

	public Bundle getSavedState() {
		return getIntent().getBundleExtra(savedStateKey);
	}

	public long getPageTimeDuration() {
		// Clamped at 0 so a stale stopTime cannot give a negative duration. For example, start
		// 1000 and stop 4500 give 3500 ms.
		long t = stopTime - startTime;
		if(t<0)t=0;
		return t;
	}

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stopTime is stamped before the leave pingback, which reads it through
		// getPageTimeDuration.
		stopTime = System.currentTimeMillis();
		sendPageLeavePingBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fixInputMethodLeak();
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
	}
	
	private void fixInputMethodLeak(){
		try{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Calls InputMethodManager's non-public windowDismissed method by reflection with this
			// window's token. Any failure, such as the method not existing, is only printed.
			Method method = InputMethodManager.class.getDeclaredMethod("windowDismissed",new Class[]{IBinder.class});
			method.invoke(imm, getWindow().getDecorView().getWindowToken());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void sendPageEnterPingBack() {
		// Some subclasses get a fixed pageID here. InterestPageFragmentActivity gets one only when
		// it was not opened from settings, and VPlayerActivity keeps whatever pageID it already
		// has. If pageID is still null, no enter event (00030001) is sent.
		if (this instanceof InterestPageFragmentActivity) {
			if (!VivaApplication.isFromSettingFragment) {
				pageID = "01107";
			}
		}else if((this) instanceof VPlayerActivity){
			// 播放页不改 pageID
		} else if ((this) instanceof PictureActivity) {
			pageID = "01125";
		} else if ((this) instanceof UserLoginActivityNew) {
			pageID = "01101";
		} else if ((this) instanceof DiscoverDetailActivity) {
			pageID = "01150";
		}
		if (pageID != null) {
			PingBackBean bean = new PingBackBean("00030001", "", pageID,"");
			PingBackUtil.JsonToString(bean, this);
		}
	}

	private void sendPageLeavePingBack() {
		if (this instanceof InterestPageFragmentActivity) {
			if (!VivaApplication.isFromSettingFragment) {
				pageID = "01107";
			} else {
				// When the page came from settings, the flag is cleared on leaving, so the next
				// enter and leave use 01107 again.
				VivaApplication.isFromSettingFragment = false;
			}

		}	
		if (pageID != null) {
			PingBackBean bean = new PingBackBean("00030002", "", pageID,"");
			PingBackExtra extra = new PingBackExtra();
			// e28 carries the visible time in milliseconds.
			extra.setMap("e28", getPageTimeDuration() + "");
			bean.setJsonBeanExtra(extra);
			PingBackUtil.JsonToString(bean, this);
		}
	}
	
	protected void scrollTopBar(MotionEvent event,View view){
		// Moves disMove, how far the title bar is scrolled up, between 0 and titleBarHeight. While
		// isHorizontal is true, move events are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			yMove = startY;
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isHorizontal = false;
			// On release the bar snaps. With titleBarHeight 100, a disMove of 60 goes to 100
			// (fully scrolled up) and 40 goes to 0.
			if(disMove>titleBarHeight/2){
				disMove = titleBarHeight;
				view.scrollTo(0, disMove);
			}else{
				disMove = 0;
				view.scrollTo(0, disMove);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isHorizontal){
				int ey = (int) (event.getY() - startY);
				int ex = (int) (event.getX() - startX);
				int moveEy = (int) Math.abs(event.getY() - yMove);
				// Upward moves are skipped while the finger is less than 30 pixels from the
				// touch-down point, or while the move is more horizontal than vertical. The
				// baseline is reset, so the skipped distance is not counted later.
				if(ey<0 && ((moveEy<30) || Math.abs(ex)>Math.abs(ey))){
					startY = event.getY();
					startX = event.getX();
					break;
				}
				if (ey < 0) {
					if(disMove<0){
						disMove = 0;
					}else{
						if(disMove<titleBarHeight){				
							// An upward drag scrolls at half speed: disMove 0 with ey -40 becomes
							// 20.
							disMove = Math.min(titleBarHeight, disMove - ey/2);
						}else if(disMove>=titleBarHeight){
							disMove = titleBarHeight;
						}
					}
					view.scrollTo(0, disMove);
				} else if (ey > 0) {
					if(disMove<=0){
						disMove = 0;
					}else{
						if(disMove<=titleBarHeight){							
							// A downward drag subtracts the full distance, not half. Below half
							// the bar height it snaps to 0 and scrolls; otherwise only disMove
							// changes here.
							disMove = disMove>ey ? disMove-ey:0;
						}else if(disMove>titleBarHeight){
							disMove = titleBarHeight;
						}
					}
					if(disMove<titleBarHeight/2){
						disMove = 0;
						view.scrollTo(0, disMove);
					}
				}
				startY = event.getY();
			}
			
			break;
		}
	}
	
	public SystemBarTintManager getTintManager() {
		return tintManager;
	}

}
