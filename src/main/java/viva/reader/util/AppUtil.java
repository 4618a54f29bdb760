/*
 * Static helpers built around shared state: two single-thread executors, each running its tasks
 * one after another, a main-thread Handler for posting results back, and the last click time read
 * by isFastClick. Every fragment and dialog change commits while allowing state loss, so it does
 * not throw after onSaveInstanceState, but it may be lost when the state is restored.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.LoadingDialogFragment;

/**
 * 应用通用方法：后台任务的执行、Fragment切换、加载框、版本判断等。
 */
public class AppUtil {

	/** 分享图片已准备好 */
	public static final int SHARE_SUCCESS_CODE = 0;
	/** 分享图片未能取得 */
	public static final int UN_KNOW_ERROR_CODE = -1;

	/** 评论内容的最大字数 */
	private static final int MAX_COMMENT_LENGTH = 500;

	/** 两次点击的最小间隔(毫秒) */
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * Shared by all callers of isFastClick on every screen.
	 */
	private static long lastClickTime;

	/** 不重要的后台任务：低优先级线程，依次执行 */
	private static final ExecutorService unImportExecutor = Executors
			.newSingleThreadExecutor(new PriorityThreadFactory("unimport"));

	/** 其余的后台任务(如广告SDK初始化)：单独的低优先级线程 */
	private static final ExecutorService unNormalExecutor = Executors
			.newSingleThreadExecutor(new PriorityThreadFactory("unnormal"));

	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean hasMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean hasNougat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	/**
	 * 在线程池中执行异步任务
	 */
	public static <Params, Progress, Result> void startTask(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		// THREAD_POOL_EXECUTOR runs tasks in parallel, unlike plain execute, which on Honeycomb
		// and later runs them one at a time.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * 不重要的任务放到低优先级线程中依次执行
	 */
	public static void startUnImportTask(Runnable runnable) {
		unImportExecutor.execute(runnable);
	}

	public static <Params, Progress, Result> void startUnImportTask(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		// Shares the queue with the Runnable overload, so AsyncTasks and Runnables wait behind
		// each other.
		task.executeOnExecutor(unImportExecutor, params);
	}

	/**
	 * 后台读取已收藏的id列表，回到主线程交给回调，再把markId交给回调记为已读
	 */
	public static void startUnImportTask(final String markId, final ImportExportCB callback) {
		unImportExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Read on the executor thread; a null list reaches importOrExportCB as false with
				// null.
				final List<String> collect = CacheManager.getCollectedList(VivaApplication.getAppContext());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// markReadCB runs right after importOrExportCB in the same posted
						// callback, even when the list is null.
						callback.importOrExportCB(collect != null, (ArrayList<String>) collect);
						callback.markReadCB(markId);
					}
				});
			}
		});
	}

	public static void startUnnOnmerImportTask(Runnable runnable) {
		// A separate thread from unImportExecutor, so slow work here does not hold up the
		// unimportant queue.
		unNormalExecutor.execute(runnable);
	}

	/**
	 * 返回键：回退栈中有Fragment时弹出并返回false，没有时返回true(可以关闭页面)
	 */
	public static boolean back(FragmentManager fm) {
		// Example: with one entry on the back stack, it pops that entry and returns false; with
		// zero entries it returns true. popBackStack is asynchronous, so the count stays the same
		// until the pop runs.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
			return false;
		}
		return true;
	}

	public static void addFrament(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}

	public static void addFramentWithTag(int containerId, FragmentManager fm, Fragment fragment,
			boolean addToBackStack, String tag) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(containerId, fragment, tag);
		if (addToBackStack) {
			// The tag also names the back stack entry, so it can be popped by that name.
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 带切换动画替换Fragment
	 */
	public static void replaceFrament(int containerId, FragmentManager fm, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction ft = fm.beginTransaction();
		// Enter and exit animations for the forward move, followed by the ones used when this back
		// stack entry is popped.
		ft.setCustomAnimations(R.anim.page_forward_in, R.anim.page_forward_out,
				R.anim.page_left_in, R.anim.page_right_out);
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}

	public static void replaceFrament_NoAnimation(int containerId, FragmentManager fm, Fragment fragment,
			boolean addToBackStack) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerId, fragment);
		if (addToBackStack) {
			ft.addToBackStack(null);
		}
		ft.commitAllowingStateLoss();
	}

	public static void removeFragmentById(FragmentManager fm, int containerId) {
		Fragment fragment = fm.findFragmentById(containerId);
		if (fragment != null) {
			// Does nothing when the container holds no fragment.
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 显示加载框
	 */
	public static DialogFragment showLoadingDialog(FragmentManager fm) {
		LoadingDialogFragment dialog = LoadingDialogFragment.getLoadingDialogInstance();
		showDialog(dialog, fm);
		return dialog;
	}

	public static void showDialog(DialogFragment dialog, FragmentManager fm) {
		if (dialog != null && fm != null) {
			// Tagged with the dialog's simple class name; a null dialog or a null manager is
			// ignored.
			fm.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
		}
	}

	public static void closeDialog(DialogFragment dialog) {
		if (dialog != null) {
			// dismissAllowingStateLoss does not throw after the state has been saved.
			dialog.dismissAllowingStateLoss();
		}
	}

	/**
	 * 夜间模式下窗口背景设为黑色
	 */
	public static void showBlackBackground(Activity activity) {
		showBlackBackground(activity, SharedPreferencesUtil.getTheme());
	}

	public static void showBlackBackground(Activity activity, boolean black) {
		// Only switches to black; false leaves the current background as it is.
		if (black) {
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
	}

	/**
	 * 防止连续点击：距上次点击超过一秒时返回true
	 */
	public static boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		// Example: clicks at 0, 1500 and 1800 ms after a long pause give true, true, false. The
		// time is updated even when the result is false, so rapid tapping keeps returning false.
		if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
			flag = true;
		}
		lastClickTime = curClickTime;
		return flag;
	}

	/**
	 * 评论内容是否超出字数限制
	 */
	public static boolean isOverLengthTabHome(String content, Context context) {
		// length() counts UTF-16 chars, so 500 pass and 501 are over; null is never over.
		return content != null && content.length() > MAX_COMMENT_LENGTH;
	}
}
