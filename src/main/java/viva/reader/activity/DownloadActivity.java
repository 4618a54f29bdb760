package viva.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.adapter.DownloadListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.download.DownloadContentFragment;
import viva.reader.util.AppUtil;
import viva.reader.util.SharedPreferencesUtil;

/**
 * 我的下载: hosts the download list (DownloadContentFragment) with a menu (order, delete, find
 * more), the order chooser and the bar shown while rows are selected for deletion. The list
 * reports its selection through the "asd" broadcast (checked count in "a", total in "b"; -1 for
 * an empty list, -2 after a deletion) and a long press on a row through "deleteee".
 */
public class DownloadActivity extends BaseFragmentActivity implements DownloadListAdapter.DeleteCallback {

	private static final String ACTION_SELECTION = "asd";
	private static final String ACTION_LONG_PRESS = "deleteee";

	DownloadContentFragment downloadController;

	ImageView deleteButton;

	PopupWindow orderPopup;

	CompoundButton timeOrderButton;

	CompoundButton typeOrderButton;

	boolean isEditMode;

	int selectedCount;

	/**
	 * -1 until the list reports its total, so an empty selection is never taken for all rows.
	 */
	int totalCount = -1;

	boolean hasSelected;

	private View rootView;

	private PopupWindow menuPopup;

	private PopupWindow deletePopup;

	private TextView popupDeleteText;

	private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_LONG_PRESS.equals(intent.getAction())) {
				// The long-pressed row is selected already; the list goes into selection mode.
				selectedCount = 1;
				hasSelected = true;
				openPop();
				downloadController.delete_ok();
				return;
			}
			int checked = intent.getIntExtra("a", 0);
			int total = intent.getIntExtra("b", 0);
			if (checked < 0) {
				// -1: nothing downloaded, -2: a deletion is done. Either way the selection is over.
				selectedCount = 0;
				totalCount = -1;
				hasSelected = false;
				if (deletePopup != null && deletePopup.isShowing()) {
					deletePopup.dismiss();
				}
				deleteButton.setVisibility(checked == -1 ? View.GONE : View.VISIBLE);
			} else {
				selectedCount = checked;
				totalCount = total;
				hasSelected = checked > 0;
			}
		}
	};

	public static void invoke(Context context) {
		context.startActivity(new Intent(context, DownloadActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		pageID = "01117";
		rootView = findViewById(R.id.download_root);
		findViewById(R.id.download_back).setOnClickListener(new DownloadFinishListener(this));
		findViewById(R.id.download_more).setOnClickListener(new DownloadEditModeListener(this));
		deleteButton = (ImageView) findViewById(R.id.download_delete);
		deleteButton.setOnClickListener(new DownloadDeleteOkListener(this));

		downloadController = (DownloadContentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.download_content_container);
		if (downloadController == null) {
			downloadController = new DownloadContentFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.download_content_container, downloadController).commit();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SELECTION);
		filter.addAction(ACTION_LONG_PRESS);
		registerReceiver(selectionReceiver, filter);
		AppUtil.showBlackBackground(this);
	}

	/**
	 * Opens the menu and dims the page behind it.
	 */
	void openEditMode() {
		if (isEditMode && menuPopup != null && menuPopup.isShowing()) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.download_menu_popup, null);
		menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.findViewById(R.id.download_menu_bg).setOnClickListener(new DownloadBackgroundClickListener(this, menuPopup));
		view.findViewById(R.id.download_menu_order).setOnClickListener(new DownloadOrderPopupListener(this, menuPopup));
		view.findViewById(R.id.download_menu_delete).setOnClickListener(new DownloadPopupDeleteClickListener(this, menuPopup));
		view.findViewById(R.id.download_menu_find).setOnClickListener(new DownloadFindListener(this));
		menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isEditMode = false;
				changeBac();
			}
		});
		setWindowAlpha(0.7f);
		menuPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
	}

	/**
	 * Closes the menu.
	 */
	void closeEditMode() {
		isEditMode = false;
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}

	/**
	 * Takes the dimming off the page again.
	 */
	void changeBac() {
		setWindowAlpha(1f);
	}

	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	/**
	 * The menu's delete: the list goes into selection mode.
	 */
	void deleteClick() {
		closeEditMode();
		openPop();
		downloadController.delete_ok();
	}

	/**
	 * Shows the bar of selection mode (delete, done, cancel). The delete button waits until the bar
	 * is gone.
	 */
	void openPop() {
		if (deletePopup != null && deletePopup.isShowing()) {
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.download_delete_popup, null);
		deletePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupDeleteText = (TextView) view.findViewById(R.id.download_pop_delete);
		popupDeleteText.setOnClickListener(new DownloadDeleteAllListener(this));
		view.findViewById(R.id.download_pop_ok).setOnClickListener(new DownloadDeleteConfirmListener(this, deletePopup));
		view.findViewById(R.id.download_pop_cancel).setOnClickListener(new DownloadCancelPopupListener(this, deletePopup));
		deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				deleteButton.setClickable(true);
			}
		});
		setDeleteTextColor(hasSelected);
		deleteButton.setClickable(false);
		deletePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The order chooser, with the stored order checked.
	 */
	void openOrder() {
		View view = getLayoutInflater().inflate(R.layout.download_order_popup, null);
		orderPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		orderPopup.setOutsideTouchable(true);
		timeOrderButton = (CompoundButton) view.findViewById(R.id.download_order_time);
		typeOrderButton = (CompoundButton) view.findViewById(R.id.download_order_type);
		int order = SharedPreferencesUtil.getOrder(this);
		timeOrderButton.setChecked(order == 1);
		typeOrderButton.setChecked(order == 2);
		timeOrderButton.setOnClickListener(new DownloadSortByTimeListener(this));
		typeOrderButton.setOnClickListener(new DownloadSortByTypeListener(this));
		orderPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Goes to the discover page to find magazines. From the launch path the home screen opens
	 * first, and the discover page follows a moment later.
	 */
	void tofind() {
		closeEditMode();
		if (getSharedPreferences("isFromGuidanceExActivity", Context.MODE_PRIVATE).getBoolean("isFromGuidanceExActivity", true)) {
			VivaApplication.config.toWhereIndexTag = 1;
			TabHome.invoke(this, false, 2);
		}
		new Handler().postDelayed(new DownloadHomeRunnable(this), 200);
	}

	@Override
	public void setDeleteTextColor(boolean hasSelection) {
		if (popupDeleteText != null) {
			popupDeleteText.setTextColor(hasSelection ? Color.parseColor("#ff6c6c") : Color.parseColor("#cccccc"));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(selectionReceiver);
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		if (deletePopup != null && deletePopup.isShowing()) {
			deletePopup.dismiss();
		}
		if (orderPopup != null && orderPopup.isShowing()) {
			orderPopup.dismiss();
		}
		super.onDestroy();
	}
}
