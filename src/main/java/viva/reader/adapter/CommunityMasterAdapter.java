/*
 * Binds a list of community users to list rows in one of two layouts chosen by the display mode.
 * One is a ranked layout whose first row also shows the signed-in user's rank. The other is a
 * plain layout for follow and fan lists, which can contain invisible spacer rows. Each row reuses
 * its holder through the view tag, then fills the name, title, avatar, badge images, follow button
 * and level ring from the item at that position. Follow requests run on a background thread via
 * requestFollow, and sendFollowBroadcast reports a change through a local broadcast; setRank and
 * setHight must be called before the rows that read them are drawn.
 */
package viva.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.community.CommunityFansFragment;
import viva.reader.fragment.community.CommunityGgBoyFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.community.Community_friendsList;
import viva.reader.util.LoginUtil;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.MasterTextView;

public class CommunityMasterAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference, not copied; every position passed to getView, getItem and
	 * the click listeners indexes straight into it.
	 */
	List<Community_friendsList> friends;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Action of the local broadcast sent by sendFollowBroadcast; receivers must register for this
	 * exact string.
	 */
	private final String followAction = "change.follow.data";
	/**
	 * Largest rank shown as a number in the first row; a larger rank falls back to the default
	 * text.
	 */
	private final int maxRank = 5000;
	private int height;
	Fragment fragment;
	private Boolean showFans;

	/**
	 * Ring values per level, in integer arithmetic: 114 for levels 0 and 1, then 399, 855, 1710,
	 * 3420, 5130 and 10374 for levels 2 to 7 (for example 114 * 7 / 2 = 798 / 2 = 399).
	 */
	private final int baseLevelProgress = 114;
	private final int level2Progress = baseLevelProgress * 7 / 2;
	private final int level3Progress = baseLevelProgress * 15 / 2;
	private final int level4Progress = baseLevelProgress * 15;
	private final int level5Progress = baseLevelProgress * 30;
	private final int level6Progress = baseLevelProgress * 45;
	private final int level7Progress = baseLevelProgress * 91;

	/**
	 * 表示显示何种类型的listview item
	 */
	private int displayMode = -1;
	/**
	 * Signed-in user's rank from setRank; while it is still -1, a logged-in user sees the error
	 * text in the first row.
	 */
	private int rank = -1;

	Handler changeHandler = new CommunityMasterFriendHandler(this);

	/**
	 * mode selects the row layout in getView, 0 for the ranked layout and 1 for the plain one;
	 * fragment decides which isFans flag sendFollowBroadcast sends.
	 */
	public CommunityMasterAdapter(List<Community_friendsList> friends, Context context, int mode, float density,
			Fragment fragment, Boolean showFans) {
		this.friends = friends;
		this.context = context;
		this.displayMode = mode;
		this.fragment = fragment;
		this.showFans = showFans;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * displayMode is fixed in the constructor, so every recycled convertView was built by the same
	 * builder and carries the holder type that builder casts to.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		switch (displayMode) {
		case 0:
			item = createMasterItemView(convertView, position, friends.get(position));
			break;
		case 1:
			item = createUnDarenItemView(convertView, position, friends.get(position));

		}
		return item;
	}

	/**
	 * 日榜
	 * 
	 * @param view
	 * @param position
	 * @param friend
	 * @return
	 */
	private View createMasterItemView(View view, int position, Community_friendsList friend) {
		MasterHolder holder;
		// Inflate and look up children only for a new row; a recycled row already carries its
		// holder in the tag.
		if (view == null) {
			holder = new MasterHolder();
			view = this.inflater.inflate(R.layout.community_master_item, null, false);
			holder.idView = (TextView) view.findViewById(R.id.master_id);
			holder.icon = (ImageView) view.findViewById(R.id.master_icon);
			holder.nameView = (TextView) view.findViewById(R.id.master_name);
			holder.darenText = (MasterTextView) view.findViewById(R.id.master_daren);
			holder.followButton = (ImageView) view.findViewById(R.id.master_guanzhu);
			holder.progressBar = (CircleProgressBar) view.findViewById(R.id.me_layout_new_header_experience);
			holder.topText = (TextView) view.findViewById(R.id.text_top);
			holder.topNum = (TextView) view.findViewById(R.id.top_num);
			holder.dividerLine = view.findViewById(R.id.view_line);
			holder.topListNum = (LinearLayout) view.findViewById(R.id.top_list_num_l);
			holder.upperMeter = (ImageView) view.findViewById(R.id.me_layout_new_header_upper_miter);
			holder.middleMeter = (ImageView) view.findViewById(R.id.me_layout_new_header_middle_milter);
			holder.numView = (TextView) view.findViewById(R.id.master_num);
			view.setTag(holder);
		} else {
			holder = (MasterHolder) view.getTag();
		}
		/**
		 * 排行
		 */
		if (position == 0) {
			// Logged in with rank 1 to 5000 shows the v_mynum text followed by the number, so rank
			// 37 appends "37". A negative rank, including the initial -1, shows the error text.
			// Rank 0, a rank above 5000 or a logged-out user shows the default text.
			if (LoginUtil.isLogin(context)) {
				if (rank > 0 && rank <= maxRank) {
					holder.numView.setText(R.string.v_mynum);
					holder.numView.setText(holder.numView.getText() + "" + rank);
				} else if (rank <= maxRank && rank != 0) {
					holder.numView.setText(R.string.v_mynum_error);
				} else {
					holder.numView.setText(R.string.v_mynum_default);
				}
			} else {
				holder.numView.setText(R.string.v_mynum_default);
			}
			holder.idView.setBackgroundResource(R.drawable.heat_press_day);
			holder.topText.setTextColor(Color.parseColor("#F03737"));
			holder.topNum.setTextColor(Color.parseColor("#F03737"));
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.topListNum.setVisibility(View.VISIBLE);
		} else if (position == friends.size() - 1) {
			holder.idView.setBackgroundResource(R.drawable.heat_day);
			holder.topText.setTextColor(Color.parseColor("#666666"));
			holder.topNum.setTextColor(Color.parseColor("#666666"));
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.topListNum.setVisibility(View.GONE);
		} else {
			holder.idView.setBackgroundResource(R.drawable.heat_day);
			holder.topText.setTextColor(Color.parseColor("#666666"));
			holder.topNum.setTextColor(Color.parseColor("#666666"));
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.topListNum.setVisibility(View.GONE);
		}
		//排名
		holder.topNum.setText(position + 1 + "");
		
		/**
		 * 关注按钮
		 */
		if (Login.getLoginId(VivaApplication.getAppContext()) == friends.get(position).getUid()) {
			holder.followButton.setVisibility(View.GONE);
		} else {
			holder.followButton.setVisibility(View.VISIBLE);
		}
		// Value 0 picks the unfollowing drawable and 1 the following one.
		if (friends.get(position).getFriends() == 0) {
			holder.followButton.setBackgroundResource(R.drawable.v_list_unfollowing);
		} else if (friends.get(position).getFriends() == 1) {
			holder.followButton.setBackgroundResource(R.drawable.v_list_following);
		}
		// A new listener per bind captures this position and holder, so a recycled row never acts
		// on the item it showed before.
		holder.followButton.setOnClickListener(new CommunityMasterFollowClickListener(this, position, holder));
		GlideUtil.loadUserImg(context, friends.get(position).getHeadIcon(), 0.1f, holder.icon, friends.get(position).getStatus());
		GlideUtil.loadUserFGoods(context, friends.get(position).getGoods(), holder.upperMeter, holder.middleMeter);
		holder.nameView.setText(friends.get(position).getNickName());
		holder.darenText.setText(friends.get(position).getTitle());
		this.applyLevelStyle(holder.darenText, holder.progressBar, position);
		// Avatar and the whole row share the same profile action for this position.
		holder.icon.setOnClickListener(createItemClickListener(position));
		view.setOnClickListener(createItemClickListener(position));
		return view;
	}

	/**
	 * 获取关注列表和粉丝列表的数据
	 * 
	 * @param view
	 * @param position
	 * @param friend
	 * @return
	 */
	private View createUnDarenItemView(View view, int position, Community_friendsList friend) {
		UnDarenHolder holder;
		if (view == null) {
			holder = new UnDarenHolder();
			view = this.inflater.inflate(R.layout.community_master_item_undaren, null, false);
			holder.icon = (ImageView) view.findViewById(R.id.master_icon_un);
			holder.nameView = (TextView) view.findViewById(R.id.master_name_un);
			holder.darenText = (MasterTextView) view.findViewById(R.id.master_daren_un);
			holder.followButton = (ImageView) view.findViewById(R.id.master_guanzhu_un);
			holder.progressBar = (CircleProgressBar) view.findViewById(R.id.me_layout_new_header_experience_un);
			holder.upperMeter = (ImageView) view.findViewById(R.id.me_layout_new_header_upper_miter_un);
			holder.middleMeter = (ImageView) view.findViewById(R.id.me_layout_new_header_middle_milter_un);
			view.setTag(holder);
		} else {
			holder = (UnDarenHolder) view.getTag();
		}
		/**
		 * 空数据处理
		 */
		if (friends.get(position).getUid() == -12138) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (height - 1.5 * VivaApplication.config.getDensity()));
			view.setLayoutParams(param);
			view.setVisibility(View.INVISIBLE);
		} else {
			// Normal rows reset to wrap-content and visible, since the recycled view may have been
			// a spacer row.
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setVisibility(View.VISIBLE);
			// Here the follow background is updated only when the button is shown.
			if (Login.getLoginId(VivaApplication.getAppContext()) == friends.get(position).getUid()) {
				holder.followButton.setVisibility(View.GONE);
			} else {
				holder.followButton.setVisibility(View.VISIBLE);
				if (friends.get(position).getFriends() == 0) {
					holder.followButton.setBackgroundResource(R.drawable.v_list_unfollowing);
				} else if (friends.get(position).getFriends() == 1) {
					holder.followButton.setBackgroundResource(R.drawable.v_list_following);
				}
			}
			holder.followButton.setOnClickListener(new CommunityMasterFollowUpdateClickListener(this, position, holder));
			GlideUtil.loadUserImg(context, friends.get(position).getHeadIcon(), 1f, holder.icon, friends.get(position)
					.getStatus());
			GlideUtil.loadUserFGoods(context, friends.get(position).getGoods(), holder.upperMeter, holder.middleMeter);
			holder.nameView.setText(friends.get(position).getNickName());
			holder.darenText.setText(friends.get(position).getTitle());
			this.applyLevelStyle(holder.darenText, holder.progressBar, position);
			view.setOnClickListener(createItemClickListener(position));
			holder.icon.setOnClickListener(createItemClickListener(position));
		}

		return view;
	}

	/**
	 * 请求关注数据
	 * 
	 * @param opt
	 * @param uid
	 * @param f
	 */
	void requestFollow(int opt, int uid, Community_friendsList f) {
		new Thread(new CommunityMasterFollowTask(this, opt, uid, f)).start();
	}

	/**
	 * Builds a fresh listener per call; both row builders call it twice per row, once for the
	 * avatar and once for the row.
	 */
	private View.OnClickListener createItemClickListener(int position) {
		return new CommunityMasterProfileClickListener(this, position);
	}

	/**
	 * Only stored; the first row reads it on its next bind, so a visible row shows the new rank
	 * only after the list is refreshed.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Cached child views of a ranked row, kept in the row's tag.
	 */
	class MasterHolder {
		TextView idView;
		ImageView icon;
		TextView nameView;
		MasterTextView darenText;
		ImageView followButton;
		CircleProgressBar progressBar;
		TextView topText;
		TextView topNum;
		View dividerLine;
		LinearLayout topListNum;
		TextView numView;
		ImageView upperMeter;
		ImageView middleMeter;

		private MasterHolder() {
		}
	}

	/**
	 * Cached child views of a plain-layout row, kept in the row's tag.
	 */
	class UnDarenHolder {
		ImageView icon;
		TextView nameView;
		MasterTextView darenText;
		ImageView followButton;
		CircleProgressBar progressBar;
		ImageView upperMeter;
		ImageView middleMeter;

		private UnDarenHolder() {
		}
	}

	/**
	 * Height used for spacer rows in the plain layout; read on each bind, so rows already drawn
	 * keep their old height.
	 */
	public void setHight(int hight) {
		this.height = hight;
	}

	/**
	 * Sends the friend under the extra "friends"; isFans is true from CommunityGgBoyFragment and
	 * false from CommunityFansFragment, and any other fragment sends nothing.
	 */
	void sendFollowBroadcast(Community_friendsList friend) {
		Intent intent = new Intent(followAction);
		intent.putExtra("friends", friend);
		if (fragment instanceof CommunityGgBoyFragment) {
			intent.putExtra("isFans", true);
			LocalBroadcastManager.getInstance(VivaApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
		} else if (fragment instanceof CommunityFansFragment) {
			intent.putExtra("isFans", false);
			LocalBroadcastManager.getInstance(VivaApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
		}
	}

	/**
	 * For levels 0 to 7, status 1 or below calls setCircleProgress(50, true) and gives the title
	 * -1. Any higher status uses the level's constant for both views: levels 0 and 1 use 114, so
	 * level 3 with status 2 sets both to 855.
	 */
	private void applyLevelStyle(MasterTextView darenText, CircleProgressBar progressBar, int position) {
		if (friends.get(position).getLvl() == 1 || friends.get(position).getLvl() == 0) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(baseLevelProgress, false);
				darenText.setProgressNotUi(baseLevelProgress);
			}
		} else if (friends.get(position).getLvl() == 2) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level2Progress, false);
				darenText.setProgressNotUi(level2Progress);
			}
		} else if (friends.get(position).getLvl() == 3) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level3Progress, false);
				darenText.setProgressNotUi(level3Progress);
			}
		} else if (friends.get(position).getLvl() == 4) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level4Progress, false);
				darenText.setProgressNotUi(level4Progress);
			}
		} else if (friends.get(position).getLvl() == 5) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level5Progress, false);
				darenText.setProgressNotUi(level5Progress);
			}
		} else if (friends.get(position).getLvl() == 6) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level6Progress, false);
				darenText.setProgressNotUi(level6Progress);
			}
		} else if (friends.get(position).getLvl() == 7) {
			if (friends.get(position).getStatus() <= 1) {
				progressBar.setCircleProgress(50, true);
				darenText.setProgressNotUi(-1);
			} else {
				progressBar.setSignleColor(level7Progress, false);
				darenText.setProgressNotUi(level7Progress);
			}
		}
	}

}
