/*
 * Backs the list of the user's magazine-show issues, each row showing a cover, title, date and a
 * visibility label. A tap on a row's more button reaches displayMenuPopup through a listener
 * holding this adapter and the row position; the popup's entries get listeners built the same way.
 * The permission entry passes through onMenuItemClick, which closes menuPopup and builds the
 * permission dialog. menuPopup, permissionDialog and selectedPermission are package-visible so
 * those listener classes can share them, and onMenuItemClick needs displayMenuPopup to have run
 * first because it dismisses menuPopup without a null check.
 */
package viva.reader.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import viva.reader.R;
import viva.reader.bean.magshow.MagshowMagzineItem;
import viva.reader.glideutil.GlideUtil;

/**
 * 我的杂志秀列表。每项右边的更多按钮弹出菜单：分享、谁可以看、删除，具体操作交给MoreCallback。
 */
public class MagListAdapter extends BaseAdapter {

	/**
	 * 列表项菜单的操作
	 */
	public interface MoreCallback {
		void toShare(int position);

		void toDelete(int position);

		/** magStatus：1 仅自己可见，2 公开 */
		void setPermission(int position, int magStatus);

		/** 菜单弹在更多按钮上方时为true */
		void changePopPosition(boolean b);
	}

	/** 菜单里"谁可以看"一项 */
	private static final int OPTION_PERMISSION = 0;

	final Context context;
	private final List<MagshowMagzineItem> items;
	final MoreCallback operationListener;
	PopupWindow menuPopup;
	Dialog permissionDialog;
	/** 权限对话框里选中的，0表示还没选 */
	int selectedPermission = 0;

	public MagListAdapter(Context context, List<MagshowMagzineItem> items, MoreCallback operationListener) {
		this.context = context;
		this.items = items;
		this.operationListener = operationListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_magzine_show, parent, false);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.magzine_item_cover);
			holder.title = (TextView) convertView.findViewById(R.id.magzine_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.magzine_item_time);
			holder.status = (TextView) convertView.findViewById(R.id.magzine_item_status);
			holder.more = convertView.findViewById(R.id.magzine_item_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MagshowMagzineItem item = items.get(position);
		// The cover is requested at 150 by 200 for the cover view.
		GlideUtil.loadImage(context, item.getImg(), 1.0f, 0, holder.cover, 150, 200, null);
		holder.title.setText(item.getTitle());
		// getTime() is taken as milliseconds since the epoch and shown as a four-digit year,
		// two-digit month and two-digit day joined by dots.
		holder.time.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(item.getTime())));
		// Only status 2 reads as public; any other value, including 1, shows the private label.
		holder.status.setText(item.getmMagStatus() == 2 ? "公开" : "仅自己可见");
		// A new listener is set on every bind, so a recycled row's button carries this row's
		// position rather than the position it was first built for.
		holder.more.setOnClickListener(new MagMenuClickListener(this, position));
		return convertView;
	}

	/**
	 * 在更多按钮旁弹出菜单，按钮在屏幕下半部时弹在它上方
	 */
	void displayMenuPopup(View anchor, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.magzine_show_menu, null);
		view.findViewById(R.id.magzine_menu_share).setOnClickListener(new MagShareClickListener(this, position));
		view.findViewById(R.id.magzine_menu_permission).setOnClickListener(new MagOptionClickListener(this, position, OPTION_PERMISSION));
		view.findViewById(R.id.magzine_menu_delete).setOnClickListener(new MagDeleteClickListener(this, position));
		menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The content is measured before showing so getMeasuredHeight is known for the upward
		// offset below.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// With a 1920-pixel-high screen the midpoint is 960, so an anchor whose top is at 1200
		// gets the menu above it.
		boolean above = location[1] > context.getResources().getDisplayMetrics().heightPixels / 2;
		// The callback hears the side before the popup is shown.
		operationListener.changePopPosition(above);
		if (above) {
			// showAsDropDown starts at the anchor's bottom edge; with an anchor 60 high and a menu
			// 300 high the offset is -360, which puts the menu's bottom on the anchor's top.
			menuPopup.showAsDropDown(anchor, 0, -anchor.getHeight() - view.getMeasuredHeight());
		} else {
			menuPopup.showAsDropDown(anchor);
		}
	}

	void onMenuItemClick(int position, int option) {
		menuPopup.dismiss();
		if (option == OPTION_PERMISSION) {
			showPermissionDialog(position);
		}
	}

	/**
	 * 谁可以看：选了和原来不同的才提交
	 */
	private void showPermissionDialog(int position) {
		int current = items.get(position).getmMagStatus();
		// Each dialog starts with nothing chosen, not with the choice left by a previous dialog.
		selectedPermission = 0;
		View view = LayoutInflater.from(context).inflate(R.layout.magshow_make_permission, null);
		Button publicButton = (Button) view.findViewById(R.id.magshow_permission_public);
		Button privateButton = (Button) view.findViewById(R.id.magshow_permission_private);
		// Status 2 marks the public button; any other value marks the private one, matching the
		// row label.
		publicButton.setSelected(current == 2);
		privateButton.setSelected(current != 2);
		// The buttons and their text labels get separate listeners, each given both buttons.
		privateButton.setOnClickListener(new MagFirstTypeClickListener(this, publicButton, privateButton));
		view.findViewById(R.id.magshow_permission_private_text).setOnClickListener(
				new MagFirstTypeAltClickListener(this, publicButton, privateButton));
		publicButton.setOnClickListener(new MagSecondTypeClickListener(this, publicButton, privateButton));
		view.findViewById(R.id.magshow_permission_public_text).setOnClickListener(
				new MagSecondTypeAltClickListener(this, publicButton, privateButton));
		TextView ok = (TextView) view.findViewById(R.id.magshow_permission_ok);
		ok.setText("确定");
		// The confirm listener gets the status read before the dialog opened, along with the row
		// position.
		ok.setOnClickListener(new MagPermissionConfirmListener(this, current, position));
		view.findViewById(R.id.magshow_permission_close).setOnClickListener(new MagDismissClickListener(this));
		permissionDialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		permissionDialog.setContentView(view);
		permissionDialog.show();
	}

	static class ViewHolder {
		ImageView cover;
		TextView title;
		TextView time;
		TextView status;
		View more;
	}
}
