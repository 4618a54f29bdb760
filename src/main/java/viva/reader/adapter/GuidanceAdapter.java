/*
 * Feeds an ExpandableListView in which each group is one SubscriptionSet and each child row shows
 * up to three of that set's subscriptions side by side. getChildrenCount reports rows rather than
 * subscriptions. createChildView maps row r to subscription indices 3r, 3r+1 and 3r+2, and hides
 * the middle or right cell when its index runs past the list. nodifyAdapter reloads the sets from
 * the current user's first subscription set, then calSubCount switches between the two hint
 * layouts supplied by the caller before the list is redrawn. A tap on a cell goes to a
 * SubscribeClickListener built from this adapter, the subscription, its checkbox, the group
 * position and the subscription's flat index in the set.
 */
package viva.reader.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;

public class GuidanceAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Replaced as a whole by nodifyAdapter. Every positional lookup in this class indexes into
	 * this list.
	 */
	private ArrayList<SubscriptionSet> subscriptionSets;		//ExpandableListView的数据
	Activity activity;
	/**
	 * Screen width in pixels, read once in the constructor. resizeImage sizes every thumbnail from
	 * it.
	 */
	private int width;
	/**
	 * calSubCount keeps exactly one of these two hint layouts visible and makes the other
	 * INVISIBLE.
	 */
	private RelativeLayout primaryHintLayout;
	private LinearLayout secondaryHintLayout;
	FragmentManager fragmentManager;
	
	
	public GuidanceAdapter(Activity activity,ArrayList<SubscriptionSet> subscriptionSets,RelativeLayout primaryHintLayout,LinearLayout secondaryHintLayout ,FragmentManager fragmentManager)
    {
        this.activity=activity;
        this.subscriptionSets=subscriptionSets;
        this.primaryHintLayout = primaryHintLayout;
        this.secondaryHintLayout = secondaryHintLayout;
        this.fragmentManager = fragmentManager;
        DisplayMetrics metrics=activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
    }
	
	public void nodifyAdapter(){
		// Takes the children of the user's first subscription set, so that user must hold at least
		// one set or get(0) throws. The hints are updated before notifyDataSetChanged so they
		// match the new data when the list redraws.
		subscriptionSets = (ArrayList<SubscriptionSet>) VivaApplication.getUser(activity).getSubscriptionSet().get(0).getChildren();
		calSubCount();
		notifyDataSetChanged();
	}
	
	 /**
     * 获取项的行数
     * @param groupPosition
     * @return
     */
    private int getRowCount(int groupPosition){
    	// Ceiling division by three. 7 subscriptions give 7/3 + 1 = 3 rows, 6 give 2, and 0 give
    	// 0, so an empty set shows its header with no rows.
    	int childrenCount = subscriptionSets.get(groupPosition).getChildCount();
    	return (childrenCount % 3 == 0) ? (childrenCount/3) : (childrenCount/3 + 1);
    }
    
    public void calSubCount(){
    	// Counts subscriptions of type 1, 8 or 10 across the user's whole subscription list, not
    	// only the displayed sets. From 0 to 3 the primary hint shows, and from 4 upward the
    	// secondary one does. INVISIBLE keeps the hidden layout's space reserved.
    	int count = 0;
    	for (Subscription subscription : VivaApplication.getUser(activity).getmSubScription()) {
			if(subscription.getType() == 1 || subscription.getType() == 8 || subscription.getType() == 10)
				count++;
		}
    	if(count < 4){
    		primaryHintLayout.setVisibility(View.VISIBLE);
    		secondaryHintLayout.setVisibility(View.INVISIBLE);
    	}else{
    		primaryHintLayout.setVisibility(View.INVISIBLE);
    		secondaryHintLayout.setVisibility(View.VISIBLE);
    	}
    }
    
    
    /**
     * 创建点击图标或者点击按钮的监听器。
     * @param subscription
     * @param checkBox
     * @param groupPosition
     * @param childPosition
     * @return
     */
    private View.OnClickListener createItemClickListener(Subscription subscription, CheckBox checkBox,int groupPosition, int childPosition)
    {
        // A fresh listener is made on every bind, so a recycled row only carries listeners for the
        // subscriptions it currently shows.
        return new SubscribeClickListener(this, subscription, checkBox,groupPosition,childPosition);
    }
	

	@Override
	public int getGroupCount() {
		return subscriptionSets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Rows, not subscriptions: a set of 5 subscriptions yields 2 child rows.
		return getRowCount(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Groups and children are not exposed as objects. The view methods read subscriptionSets
		// directly.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child row reports id 0. hasStableIds returns false, so ids are not promised to
		// stay tied to items.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GuidanceGroupHolder holder = null;
		// Inflated without a parent. The two TextViews are cached in a holder on the view's tag so
		// recycled headers skip findViewById.
		if(convertView == null){
			holder = new GuidanceGroupHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_discover_official_group_title, null);
			holder.title = (TextView)convertView.findViewById(R.id.discover_official_group_title);
			holder.desc = (TextView)convertView.findViewById(R.id.discover_official_group_desc);
			convertView.setTag(holder);
		}else{
			holder = (GuidanceGroupHolder) convertView.getTag();
		}
		holder.title.setText(subscriptionSets.get(groupPosition).getName());
		int id =  subscriptionSets.get(groupPosition).getId();
		// Only ids 1, 8 and 2 set a description. For any other id the view's text is
		// cleared.
		if(id == 1){
			holder.desc.setText("Hobby");
		}else if(id == 8){
			holder.desc.setText("Celebrity");
		}else if(id == 2){
			holder.desc.setText("Magazine");
		}else{
			holder.desc.setText("");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Reads the type of the set's first subscription, so it relies on the set having at least
		// one entry. Both branches call createChildView with the same arguments, so the type does
		// not change the row that is built.
		int childrenType = ((Subscription) subscriptionSets.get(groupPosition).getChildren().get(0)).getType();
		if (childrenType == 1) {
			return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		} else {
			return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Whole rows are not selectable. Interaction goes through the click listeners set on each
		// cell's layout.
		return false;
	}
	
	
	private View createChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent){
		final ArrayList<Subscription> subscriptions = (ArrayList<Subscription>) subscriptionSets.get(groupPosition).getChildren();
		GuidanceChildHolder childHolder = null;
		
		// A recycled view is reused only when its id is R.id.guidance_item02. Otherwise, including
		// when convertView is null, a fresh row is inflated and its holder is bound before it is
		// tagged.
		if (convertView == null || convertView.getId() != R.id.guidance_item02) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_guidance_item02,null);
			childHolder = new GuidanceChildHolder();
			bindChildHolder(childHolder,convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (GuidanceChildHolder) convertView.getTag();
		}
		
		// All three images take their shape from the first subscription's type, so every cell in a
		// set has the same shape.
		resizeImage(subscriptions.get(0).getType(), childHolder.leftImage);
		resizeImage(subscriptions.get(0).getType(), childHolder.middleImage);
		resizeImage(subscriptions.get(0).getType(), childHolder.rightImage);
		// The left cell shows index 3 × childPosition with no bounds check, relying on the row
		// count. For example, row 1 of a 5-item set shows index 3 on the left and 4 in the middle,
		// while index 5 is past the end, so the right cell is hidden.
		GlideUtil.loadImage(activity, subscriptions.get(childPosition*3).getLogo(), 0.1f,0,childHolder.leftImage,null);
		childHolder.leftTitle.setText(subscriptions.get(childPosition*3).getName());
		childHolder.leftLayout.setOnClickListener(createItemClickListener(subscriptions.get(childPosition*3),childHolder.leftCheck,groupPosition,childPosition*3));
		// The checkbox is set both ways on each bind, so a recycled row never keeps the previous
		// item's checked state.
		if(subscriptions.get(childPosition*3).isIssubscribed()){
			childHolder.leftCheck.setChecked(true);
		}else{
			childHolder.leftCheck.setChecked(false);
		}
		
		
		// Missing middle and right cells are made INVISIBLE rather than GONE, so they keep their
		// space in the row.
		if(childPosition*3+1 < subscriptions.size()){
			childHolder.middleLayout.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(activity, subscriptions.get(childPosition*3+1).getLogo(), 0.1f,0,childHolder.middleImage,null);
			childHolder.middleTitle.setText(subscriptions.get(childPosition*3+1).getName());
			childHolder.middleLayout.setOnClickListener(createItemClickListener(subscriptions.get(childPosition*3+1),childHolder.middleCheck,groupPosition,childPosition*3+1));
			if(subscriptions.get(childPosition*3+1).isIssubscribed()){
				childHolder.middleCheck.setChecked(true);
			}else{
				childHolder.middleCheck.setChecked(false);
			}
		}else{
			childHolder.middleLayout.setVisibility(View.INVISIBLE);
		}
		

		if(childPosition*3+2 < subscriptions.size()){
			childHolder.rightLayout.setVisibility(View.VISIBLE);
			GlideUtil.loadImage(activity, subscriptions.get(childPosition*3+2).getLogo(), 0.1f,0,childHolder.rightImage,null);
			childHolder.rightTitle.setText(subscriptions.get(childPosition*3+2).getName());
			childHolder.rightLayout.setOnClickListener(createItemClickListener(subscriptions.get(childPosition*3+2),childHolder.rightCheck,groupPosition,childPosition*3+2));
			if(subscriptions.get(childPosition*3+2).isIssubscribed()){
				childHolder.rightCheck.setChecked(true);
			}else{
				childHolder.rightCheck.setChecked(false);
			}
		}else{
			childHolder.rightLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Width is 14% of the screen width. Type 2 gets a box 1.33 times as tall as it is wide, and
	 * any other type gets a square. On a 1080-pixel screen the width is (int)151.2 = 151, the type
	 * 2 height is (int)200.83 = 200, and any other type's height is 151. The view's existing
	 * LayoutParams are edited in place and then set again.
	 */
	private void resizeImage(int type,ImageView view) {
		if (type == 2) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = (int) (width * 0.14);
			params.height = (int) (params.width * 1.33);
			view.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = (int) (width * 0.14);
			params.height = params.width;
			view.setLayoutParams(params);
		}
	}
	
	
	class GuidanceGroupHolder{
		TextView title;
		TextView desc;
	}
	/**
	 * Holds the views of the three cells of one child row, filled once by bindChildHolder for each
	 * inflated row.
	 */
	class GuidanceChildHolder{
		RelativeLayout leftLayout;
		ImageView leftImage;
		TextView leftTitle;
		TextView leftDesc;
		CheckBox leftCheck;
		RelativeLayout middleLayout;
		ImageView middleImage;
		TextView middleTitle;
		TextView middleDesc;
		CheckBox middleCheck;
		RelativeLayout rightLayout;
		ImageView rightImage;
		TextView rightTitle;
		TextView rightDesc;
		CheckBox rightCheck;
	}
	/**
	 * Must run on every newly inflated row before it is used, because createChildView reads every
	 * cell field from the holder.
	 */
	private void bindChildHolder(GuidanceChildHolder childHolder,View childView){
		childHolder.leftLayout = (RelativeLayout) childView.findViewById(R.id.guidance_left);
		childHolder.leftImage = (ImageView) childView.findViewById(R.id.guidance_left_image);
		childHolder.leftTitle = (TextView) childView.findViewById(R.id.guidance_left_title);
		childHolder.leftCheck = (CheckBox) childView.findViewById(R.id.guidance_left_check);
		childHolder.leftDesc = (TextView) childView.findViewById(R.id.guidance_left_desc);
		
		childHolder.middleLayout = (RelativeLayout) childView.findViewById(R.id.guidance_middle);
		childHolder.middleImage = (ImageView) childView.findViewById(R.id.guidance_middle_image);
		childHolder.middleTitle = (TextView) childView.findViewById(R.id.guidance_middle_title);
		childHolder.middleCheck = (CheckBox) childView.findViewById(R.id.guidance_middle_check);
		childHolder.middleDesc = (TextView) childView.findViewById(R.id.guidance_middle_desc);
		
		childHolder.rightLayout = (RelativeLayout) childView.findViewById(R.id.guidance_right);
		childHolder.rightImage = (ImageView) childView.findViewById(R.id.guidance_right_image);
		childHolder.rightTitle = (TextView) childView.findViewById(R.id.guidance_right_title);
		childHolder.rightCheck = (CheckBox) childView.findViewById(R.id.guidance_right_check);
		childHolder.rightDesc = (TextView) childView.findViewById(R.id.guidance_right_desc);
	}

}
