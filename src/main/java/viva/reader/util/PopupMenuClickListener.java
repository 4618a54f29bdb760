/*
 * Opens the small share/delete popup for one feed item when its button is clicked. It inflates the
 * popup layout and hides the delete or share image according to key_delete and the item's
 * template. It then picks a background and offset from where the clicked view sits on screen and
 * shows the popup there. The share and delete images then get SharePopupClickListener and
 * DeletePopupClickListener, which read viewTypeUtil and mTopicItem back from this object.
 */
package viva.reader.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import viva.reader.app.VivaApplication;
import viva.reader.meta.topic.TopicItem;

class PopupMenuClickListener implements android.view.View.OnClickListener {

	final GetViewTypeUtil viewTypeUtil;
	final int key_delete;
	/**
	 * The feed item the popup acts on. Its template decides whether share is offered and which x
	 * and y offsets place the popup.
	 */
	final TopicItem mTopicItem;

	PopupMenuClickListener(GetViewTypeUtil viewTypeUtil, int key_delete, TopicItem topicItem) {
		super();
		this.viewTypeUtil = viewTypeUtil;
		this.key_delete = key_delete;
		mTopicItem = topicItem;
	}

	public void onClick(View view) {
		// The layout is inflated anew on each click, so every popup has its own views and
		// listeners.
		View views = viewTypeUtil.layoutInflater.inflate(viva.reader.R.layout.mine_feed_popuwindow, null, false);
		LinearLayout inner_layout = (LinearLayout) views.findViewById(viva.reader.R.id.mine_feed_popu_layout);
		ImageView mine_feed_share_img = (ImageView) views.findViewById(viva.reader.R.id.mine_feed_share_img);
		ImageView mine_feed_delete_img = (ImageView) views.findViewById(viva.reader.R.id.mine_feed_delete_img);
		View view_divide = views.findViewById(viva.reader.R.id.mine_feed_empty_view);
		// 分割线view
		if (key_delete == 102) {
			mine_feed_delete_img.setVisibility(view.GONE);
			// The divider sits between the two images, so it is hidden along with delete; the else
			// branch leaves it as the layout has it.
			view_divide.setVisibility(view.GONE);
		} else {
			mine_feed_delete_img.setVisibility(view.VISIBLE);
		}
		// 这些信息流不显示分享
		if (mTopicItem.getTemplate() == 154 || mTopicItem.getTemplate() == 152 || 
				mTopicItem.getTemplate() == 219 || mTopicItem.getTemplate() == 218 || mTopicItem.getTemplate() == 220) {
			mine_feed_share_img.setVisibility(view.GONE);
			// With key_delete 102 and one of these templates, both images end up GONE and the
			// popup shows only its background.
			view_divide.setVisibility(view.GONE);
		}  else {
			mine_feed_share_img.setVisibility(view.VISIBLE);// 分享
		}

		// 初始化POPUWINDOW
		PopupWindow popup = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 获取焦点
		popup.setFocusable(true);
		// 点击屏幕其他地方弹出消失
		popup.setOutsideTouchable(true);
		// 设置一个透明的背景
		popup.setBackgroundDrawable(new BitmapDrawable());
		// getLocationOnScreen fills this with the clicked view's top-left x and y in screen
		// pixels.
		int[] location = new int[2];
		// 获取点击View坐标
		view.getLocationOnScreen(location);
		// Above a quarter of config.getHeight() the popup is shifted up from the view by
		// mine_more_down; otherwise it is shifted down and uses the upward backgrounds. For
		// example, a height of 1920 gives a threshold of 480, so a view at y=600 takes this first
		// branch.
		if (location[1] > VivaApplication.config.getHeight() / 4) {
			// 如果弹窗是一格
			if (mine_feed_share_img.getVisibility() == view.GONE || mine_feed_delete_img.getVisibility() == view.GONE) {
				// When only one image is visible, it is centred and the short background is used;
				// with both visible, the layout's own background is kept.
				inner_layout.setGravity(Gravity.CENTER);
				inner_layout.setBackgroundResource(viva.reader.R.drawable.mine_feed_popuwindow_background_short);
			}
			int x = location[0];
			int y = location[1];
			if (mTopicItem.getTemplate() == 154 || mTopicItem.getTemplate() == 152 || 
					mTopicItem.getTemplate() == 219 || mTopicItem.getTemplate() == 218 || mTopicItem.getTemplate() == 220) {

				// Templates without share pull x back by mine_more_long_right; all other templates
				// use mine_more_right.
				popup.showAtLocation(view, Gravity.NO_GRAVITY, x - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_long_right), y - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_down));
			} else {
				
				popup.showAtLocation(view, Gravity.NO_GRAVITY, x - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_right), y - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_down));
			}

		} else {
			// 如果弹窗是一格
			if (mine_feed_share_img.getVisibility() == view.GONE || mine_feed_delete_img.getVisibility() == view.GONE) {
				inner_layout.setBackgroundResource(viva.reader.R.drawable.mine_feed_popuwindow_background_up_short);
				inner_layout.setGravity(Gravity.CENTER);
			} else {
				inner_layout.setBackgroundResource(viva.reader.R.drawable.mine_feed_popuwindow_background_up);
			}
			// 显示在当前点击View的下方
			int x = location[0];
			int y = location[1];
			if (mTopicItem.getTemplate() == 154 || mTopicItem.getTemplate() == 152 || 
					mTopicItem.getTemplate() == 219 || mTopicItem.getTemplate() == 218 || mTopicItem.getTemplate() == 220) {

				popup.showAtLocation(view, Gravity.NO_GRAVITY, x - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_long_right), y + (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_up));
			} else {
				
				// Below the view, templates with share add mine_more_long_up to y, while the
				// templates without share above use mine_more_up.
				popup.showAtLocation(view, Gravity.NO_GRAVITY, x - (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_right), y + (int) viewTypeUtil.resources.getDimension(viva.reader.R.dimen.mine_more_long_up));
			}
		}
		// 分享
		mine_feed_share_img.setOnClickListener(new SharePopupClickListener(this, popup));
		// 删除
		mine_feed_delete_img.setOnClickListener(new DeletePopupClickListener(this, popup));
	}

}
