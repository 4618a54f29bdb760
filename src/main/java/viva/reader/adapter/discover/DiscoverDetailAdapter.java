/*
 * Feeds a flat list of subscriptions, showing each as a row with title, formatted subscriber
 * count, checkbox and logo. Tapping the checkbox goes to SubscribeToggleListener, which changes
 * the subscription, updates the row in place and then calls updateSubCountView. Tapping the row
 * goes to SubscriptionClickListener, which opens the detail screen. updateSubCountView fills an
 * external summary TextView with the user's used and allowed subscriptions. It runs after syncData
 * and after each toggle. The screen width is read once at construction and used to size every
 * logo.
 */
package viva.reader.adapter.discover;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;

public class DiscoverDetailAdapter extends BaseAdapter {

	/**
	 * Backing rows; getCount calls size on it with no null check, so it must be set before the
	 * list is shown.
	 */
	ArrayList<Subscription> subscriptions;

    Activity activity;
	FragmentManager fragmentManager;
	/**
	 * Snapshot of the user's subscriptions, taken again each time syncData runs.
	 */
	ArrayList<Subscription> userSubscriptions;
	/**
	 * Summary view outside the list that updateSubCountView shows, hides and fills.
	 */
	private TextView countView;

	// 屏幕的宽度
	private int screenWidth;

	public DiscoverDetailAdapter(Activity activity, ArrayList<Subscription> subscriptions, TextView countView, FragmentManager fragmentManager) {
		this.subscriptions = subscriptions;
		this.activity = activity;
		userSubscriptions = VivaApplication.getUser(this.activity).getmSubScription();
		this.countView = countView;
		this.fragmentManager = fragmentManager;
		// Taken once, so a later width change such as rotation is not reflected unless the adapter
		// is rebuilt.
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public Object getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		Subscription subscription = (Subscription) getItem(position);
			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.fragment_discover_detail_detail_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.discover_detail_detail_title);
				holder.count = (TextView) convertView.findViewById(R.id.discover_detail_detail_count);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.discover_detail_detail_istrue);
				holder.image = (ImageView) convertView.findViewById(R.id.discover_detail_detail_image);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
		// Layout params are reset on every bind, including for recycled rows.
		adjustImageSize(holder.image);
		holder.title.setText(subscription.getName());
		// A negative count is shown as "0" rather than formatted.
		if (subscription.getSubcount() < 0) {
			holder.count.setText("0" +activity.getResources().getString(R.string.sub_count));
		} else {
			holder.count.setText(formatCount(subscription.getSubcount())
					+activity.getResources().getString(R.string.sub_count));
		}
		// Both the title's selected state and the checkbox follow isIssubscribed, so a recycled
		// row never keeps the previous item's state.
		if (subscription.isIssubscribed()){
			holder.title.setSelected(true);
			holder.checkBox.setChecked(true);
		}else {
			holder.title.setSelected(false);
			holder.checkBox.setChecked(false);
		}
		GlideUtil.loadImage(activity, subscription.getLogo(), 0.1f, 0, holder.image, null);
		// A new toggle listener is bound each time with this row's views, so it updates the views
		// that currently show this subscription.
		holder.checkBox.setOnClickListener(createSubscribeListener(subscription , holder.checkBox,holder.count,holder.title,position));
		convertView.setOnClickListener(createItemClickListener(subscription));
		return convertView;
	}


	private View.OnClickListener createItemClickListener(Subscription subscription)
	{
		return new SubscriptionClickListener(this, subscription);
	}

	private View.OnClickListener createSubscribeListener(Subscription subscription, CheckBox checkBox, TextView count,TextView title, int position)
	{
		return new SubscribeToggleListener(this, subscription, checkBox, title, count, position);
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	/**
	 * Groups digits by thousands with the default locale's symbols, so 1234567 becomes "1,234,567"
	 * in an English locale.
	 */
	String formatCount(int count) {
		DecimalFormat myformat = new DecimalFormat();
		myformat.applyPattern("##,###,###");
		return myformat.format(count);
	}

	/**
	 * User types 2, 3, 4 and 5 always hide the summary. Other users see "count/limit" only when
	 * the first subscription has type 1 or 8. An empty list leaves the view as it was, and a null
	 * list hides it. Only the first item's type is checked, so a mixed list is judged by its head.
	 * For example, 7 current subscriptions with a limit of 20 give the sub_you_have_sub text
	 * followed by "7/20个".
	 */
	final void updateSubCountView() {
        int userType = DAOFactory.getUserDAO().getUser(Login.getLoginId(activity)).getUser_type();
		if (userType == 3 || userType == 2 || userType == 4 || userType == 5) {
			countView.setVisibility(View.GONE);
		} else {
			if (subscriptions != null) {
				if (subscriptions.size() > 0) {
					int type =subscriptions.get(0).getType();
					if (type == 1 || type == 8) {
						int userCount = DAOFactory.getUserDAO().getUser(
								Login.getLoginId(activity)).getUser_sub_count();
						int count = DAOFactory.getSubscriptionDAO().getCurrentSubCount(
								Login.getLoginId(activity));
						countView.setVisibility(View.VISIBLE);
						countView.setText(activity.getResources().getString(
								R.string.sub_you_have_sub)
								+ count
								+ "/" + userCount + "个");
					}
				}
			} else {
				countView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reloads the user's subscriptions, swaps the list, redraws the rows and then refreshes the
	 * summary, in that order.
	 */
	public void syncData( ArrayList<Subscription> subscriptions) {
		userSubscriptions = VivaApplication.getUser(activity).getmSubScription();
		this.subscriptions = subscriptions;
		notifyDataSetChanged();
		updateSubCountView();

	}
	/**
	 * Only swaps the list; nothing redraws until notifyDataSetChanged is called.
	 */
	public void setData( ArrayList<Subscription> subscriptions) {
		this.subscriptions = subscriptions;
	}

	/**
	 * Width is 14% of the screen and height 0.87 of the width. For example, a 1080-pixel screen
	 * gives 151.2, cut to 151 wide, and 151 × 0.87 = 131.37, cut to 131 high.
	 */
	private void adjustImageSize(ImageView imageView) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.width = (int) ((float) screenWidth * 0.14);
		// 比例是 75:65
		layoutParams.height = (int) ((float) layoutParams.width * 0.87);
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Holds a row's views so that recycled rows skip findViewById.
	 */
	class ItemViewHolder {
		TextView title;
		TextView count;
		CheckBox checkBox;
		ImageView image;
	}

}
