/*
 * Shows the user's task list with done counts, two progress bars and a gold total. onCreate binds
 * the views, then requestTasks shows a loading dialog and sends a GET request for the task data,
 * with TaskHttpCallback handling the response. showTasks counts finished tasks, fills the header
 * and bars, and binds a TaskAdapter that shares this activity's handler. showGoldAnimation and
 * hideGoldAnimation move a "+value" badge up and back down, each over 300 ms.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.adapter.me.TaskAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.me.data.TaskBean;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.VivaHttpRequest;
import viva.reader.util.AppUtil;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.TaskProgressBarBlue;
import viva.reader.widget.TaskProgressBarRed;

public class TaskAcitvity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = TaskAcitvity.class.getName();
    private TextView everydayCountView, rewardCountView, goldCountView, goldAnimText;
    /**
     * Header counters, zeroed and recomputed by countTasks on each showTasks call.
     */
    private int everydayDone, everydayTotal, rewardDone, rewardTotal, gold;
    TaskProgressBarRed redProgressBar;
    TaskProgressBarBlue blueProgressBar;
    ExpandableListView taskList;
    TaskAdapter taskAdapter;
    TaskBean taskBean;
    WebView webView;
    LinearLayout topLayout, goldAnimLayout;
    /**
     * Length in milliseconds of every scale and translate step in the gold animations.
     */
    private final int animationDuration = 300;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
        setContentView(R.layout.task_list_layout);
        initViews();
        requestTasks();
        AppUtil.showBlackBackground(this);
    }

	/**
	 * The handler handed to TaskAdapter in showTasks.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new TaskHandler(this);

    /** 
	 *  目前作为启动联网和请求显示界面的入口 
	 */ 
	private void requestTasks() {
		// The URL is the task endpoint followed by the parameters from addTaskParams, with -1 for
		// both numeric arguments.
		StringBuilder sb = new StringBuilder();
		sb.append(HttpHelper.URL_GET_MY_TASK);
		sb.append(HttpReq.addTaskParams(this, -1, -1));
		showProgressDialog(R.string.homepage_loading);
		VivaHttpRequest request = new VivaHttpRequest(sb.toString(), VivaHttpRequest.GET);
		// Clearing the builder after toString does not affect the URL already given to the
		// request.
		sb.setLength(0);
		request.setOnHttpResponse(new TaskHttpCallback(this));
		// Sent with the application context rather than the activity.
		VivaGeneralUtil.sendHttpRequest(VivaApplication.getAppContext(), request);
	}

	/** 
	 *  这里是用来将界面元素加上监听 
	 */ 
	private void initViews() {
		findViewById(R.id.task_list_layout_top_left).setOnClickListener(this);
		findViewById(R.id.task_list_layout_top_right).setOnClickListener(this);
		everydayCountView = (TextView) findViewById(R.id.task_list_layout_for_everyday_task_finish_count);
		rewardCountView = (TextView) findViewById(R.id.task_list_layout_for_reward_task_finish_count);
		goldCountView = (TextView) findViewById(R.id.task_list_layout_for_gold_number);
		topLayout = (LinearLayout) findViewById(R.id.task_list_layout_top_layout);
		redProgressBar = (TaskProgressBarRed) findViewById(R.id.task_downloadProgress_red);
		blueProgressBar = (TaskProgressBarBlue) findViewById(R.id.task_downloadProgress_blue);
		taskList = (ExpandableListView) findViewById(R.id.task_list_layout_show_detail_list);
		taskList.setOnGroupClickListener(new ExpandableGroupClickListener2(TaskAcitvity.this));
		if (!"release_edition".equals("release_edition")) {
			setBlueProgress(10, 7);
			setRedProgress(10, 3);
		}
		webView = (WebView) findViewById(R.id.task_webview);
		initGoldAnimLayout();
	}

	/** 
	 *  初始化金币动画的布局  
	 */ 
	private void initGoldAnimLayout() {
		goldAnimLayout = (LinearLayout) findViewById(R.id.task_layout_bottom_animation_gold);
		goldAnimLayout.setVisibility(View.GONE);
		goldAnimText = (TextView) findViewById(R.id.task_layout_ani_gold_number);
	}

	final void startProgressThread() {
    	NetworkErrorThread errThread = new NetworkErrorThread(this);
    	errThread.start();
	}

    /**
     * countTasks runs first so the header matches the data the new adapter shows; groups 0 and 1
     * are expanded after binding.
     */
    void showTasks(TaskBean taskBean) {
    	countTasks(taskBean);
		taskAdapter = new TaskAdapter(this, taskBean, handler);
		taskList.setAdapter(taskAdapter);
    	refreshAdapter();
		taskList.expandGroup(0);
		taskList.expandGroup(1);
    }

	private void resetCounts() {
		everydayDone = 0;
		rewardTotal = 0;
		everydayTotal = 0;
		rewardDone = 0;
		gold = 0;
	}

	/**
	 * A task counts as done only when completeCount equals completeCondition and awardStatus is 1;
	 * totals are list sizes and gold is currency. For example, three everyday tasks of which two
	 * meet both conditions show "2" and a red bar at 2 of 3. A null bean shows zeros everywhere.
	 * Any exception is printed and skips updateCounts, leaving the views as they were.
	 */
	void countTasks(TaskBean taskBean) {
		try {
			resetCounts();
			if(taskBean != null){
				for(int i = 0; i < taskBean.everydayTaskList.size(); i++){
					TaskBean.EveryDayTask tasks = taskBean.everydayTaskList.get(i);
					if((tasks.completeCondition == tasks.completeCount) && (tasks.awardStatus == 1)){
						everydayDone = everydayDone + 1;
					}
				}
				for(int i = 0; i < taskBean.rewardTaskList.size(); i++){
					TaskBean.RewardTask tasks = taskBean.rewardTaskList.get(i);
					if((tasks.completeCondition == tasks.completeCount) && (tasks.awardStatus == 1)){
						rewardDone = rewardDone + 1;
					}
				}
				everydayTotal = taskBean.everydayTaskList.size();
				rewardTotal = taskBean.rewardTaskList.size();
				gold = taskBean.currency;
			}
			updateCounts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Everyday counts drive the red bar and reward counts drive the blue bar.
	 */
	private void updateCounts(){
		everydayCountView.setText(everydayDone + "");
		rewardCountView.setText(rewardDone + "");
		setRedProgress(everydayTotal, everydayDone);
		setBlueProgress(rewardTotal, rewardDone);
		goldCountView.setText(gold + "");
	}

    private void refreshAdapter() {
        if (taskAdapter != null) {
        	taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_list_layout_top_left:
			finish();
			break;
		case R.id.task_list_layout_top_right:
			// Sets the shared config count to 1 before opening the task information screen.
			VivaApplication.config.count = 1;
			TaskInfomationActivity.invoke(this);
			break;
		}
    }

    @Override 
    public void onBackPressed() {
    	finish();
    }

    @Override
    public void finish() {
		// The zero transition is applied after super.finish so the exit animation is suppressed,
		// matching onCreate.
		super.finish();
		overridePendingTransition(0, 0);
    }

    public static void invoke(Context context) {
    	Intent intent = new Intent();
    	intent.setClass(context, TaskAcitvity.class);
    	context.startActivity(intent);
    }

	/**
	 * Each call starts a new thread running a ProgressRunnable with the total and the done count.
	 */
	public void setRedProgress(int maxValue, int i) {
		new Thread(new ProgressRunnable(this, maxValue, i)).start();
	}
	
	/**
	 * Like setRedProgress, but with a ProgressPostRunnable for the blue bar.
	 */
	public void setBlueProgress(int maxValue, int i) {
		new Thread(new ProgressPostRunnable(this, maxValue, i)).start();
	}

	void showGoldAnimation(int value) {
		goldAnimLayout.setVisibility(View.VISIBLE);
		goldAnimText.setText("+" + value);
		goldAnimLayout.bringToFront();
		
		// The rise is 20% of the config height; for example, a height of 1000 gives 200 pixels.
		int toH = (int) (VivaApplication.config.getHeight() * 0.2);
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new GoldFlyInAnimationListener(this));
        // The pivot is the badge's horizontal centre and bottom edge, so it grows upward from its
        // base, from zero to full size, while rising by toH.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        sa.setDuration(animationDuration);
        set.addAnimation(sa);
        TranslateAnimation tAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -toH);
        tAnimation.setDuration(animationDuration);
        set.addAnimation(tAnimation);
        // fillAfter keeps the badge at its raised, full-size end state until hideGoldAnimation
        // starts.
        set.setFillAfter(true);
        goldAnimLayout.startAnimation(set);
	}

	final void hideGoldAnimation() {
		// Made visible so the fly-back animation shows even if the layout was hidden.
		goldAnimLayout.setVisibility(View.VISIBLE);
		
		int toH = (int) (VivaApplication.config.getHeight() * 0.2);
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(new GoldFadeOutAnimationListener(this));
        // Mirrors the fly-in: it shrinks to zero about the same pivot while moving from -toH back
        // to the start. There is no fillAfter, so the badge drops its transform when the set ends.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        sa.setDuration(animationDuration);
        set.addAnimation(sa);
        TranslateAnimation tAnimation = new TranslateAnimation(0.0f, 0.0f, -toH, 0.0f);
        tAnimation.setDuration(animationDuration);
        set.addAnimation(tAnimation);
        goldAnimLayout.startAnimation(set);
	}

	void showProgressDialog(int dlg) {
		VivaApplication.config.showDialogP(dlg, this);
	}

	final void dismissDialog() {
		VivaApplication.config.dismissDialogP();
	}
	
}
