/*
 * Shows a titled horizontal strip for a TopicBlock. Template 217 lists magazine issues, each with
 * a download or online media type, and template 216 lists brands with a followed flag taken from
 * the user's subscriptions. initViews sets up a horizontal RecyclerView once after inflation. Each
 * bind builds a new adapter, sizes items from the screen width and resizes the RecyclerView to fit
 * one row. Data that is not a TopicBlock, and blocks of any other template, are ignored.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.MagListBrandAdapter;
import viva.reader.adapter.MagListItemAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.download.Download;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.AndroidUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.util.StringUtil;

public class Template217View extends RelativeLayout implements TopicFragmentData {

	RecyclerView recyclerView;

	TextView titleView;
	
	Context context;
	
	/**
	 * Item size is computed per bind as (screen width - 12) / 2.9, truncated, with a height of 4/3
	 * of that. A 1080 px screen gives 1068 / 2.9 = 368 wide and 368 * 4 / 3 = 490 high.
	 */
	int itemWidth;
	int itemHeight;
	
	public Template217View(Context context) {
		super(context);
		this.context = context;
	}
	
	public Template217View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template217View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	private void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.item_recycler_listview);

		titleView = (TextView) findViewById(R.id.magazine_list_item_group_title);
		
		// The layout is horizontal so items scroll sideways in one row. It is marked fixed size
		// because content changes do not resize it; the bind methods set its height directly.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object data, int position, int mFromWhere) {

	}
	
	@Override
	public void getData(Object data, ArticleCommentBar articleCommentBar, XListView listview, int columnId, int stypeid, boolean isStore2,
						int sizeType, int mFromWhere) {
		
	}
	
	/**
	 * These are reused across binds: cleared rather than reallocated, then refilled by set217Data.
	 */
	ArrayList<MagazineItem> magazineItems;
	Hashtable<String, String> mediaTypes;
	MagListItemAdapter adapter;
	@Override
	public void getData(Object data, Bundle options, LayoutInflater inflalter, String imgId) {
		if (context == null || data == null)
			return;
			
		if (data instanceof TopicBlock) {
			TopicBlock topicBlock = (TopicBlock) data;
			if (topicBlock.getTemplate() == 216) {
				set216Data(topicBlock);
			}else if (topicBlock.getTemplate() == 217) {
				set217Data(topicBlock);
			}
		}
	}

	void set217Data(TopicBlock topicBlock){
		String title = topicBlock.getTitle();
		if(!StringUtil.isEmpty(title)){
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}else{
			titleView.setVisibility(View.GONE);
		}
		
		ArrayList<TopicItem> topicItems = topicBlock.getTopicItems();
		if(magazineItems != null){
			magazineItems.clear();
		} else {
			magazineItems = new ArrayList<MagazineItem>();
		}
		if(mediaTypes != null){
			mediaTypes.clear();
		} else {
			mediaTypes = new Hashtable<String, String>();
		}
		// Collects the magazine ID of every row in the download table. An item whose ID is in that
		// list is tagged "download", and any other is tagged "video/vmag", keyed by the item ID as
		// a string.
		List<Download> downloads = DAOFactory.getDownloadDAO().getAllDownload();
		ArrayList<String> ids = new ArrayList<String>();
		for(Download download : downloads){
			ids.add(download.getMagItem().getId());
		}
		for(TopicItem topicItem : topicItems){
			MagazineItem magazineItem = new MagazineItem(topicItem);
			magazineItems.add(magazineItem);
			if(ids.contains(magazineItem.getId())){
				mediaTypes.put(magazineItem.getId()+"", "download");
			} else {
				mediaTypes.put(magazineItem.getId()+"", "video/vmag");
			}
		}
		ids.clear();
		itemWidth = (int)((DeviceUtil.getScreenWidth(context)-12)/2.9);
		itemHeight = itemWidth * 4 / 3;
		// Kept in the field so getmMagListItemAdapter can return it.
		adapter = new MagListItemAdapter(context, magazineItems, mediaTypes, itemWidth, itemHeight);
		
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		// The RecyclerView height is one item plus 46 dp of extra room. set216Data uses 62 dp
		// instead.
		layoutParams.height = itemHeight + AndroidUtil.dip2px(context, 46);
		recyclerView.setLayoutParams(layoutParams);
		
		recyclerView.setAdapter(adapter);
	}
	
	void set216Data(TopicBlock topicBlock){
		String title = topicBlock.getTitle();
		if(!TextUtils.isEmpty(title)){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}else{
			titleView.setVisibility(View.GONE);
		}
		
		ArrayList<TopicItem> items = topicBlock.getTopicItems();
		itemWidth = (int)((DeviceUtil.getScreenWidth(context)-12)/2.9);
		itemHeight = itemWidth * 4 / 3;
		
		// Reads the current user's subscriptions. Only those of type 2 count toward the followed
		// flag.
		ArrayList<Subscription> subscriptions = DAOFactory.getSubscriptionDAO().getMySubscription(VivaApplication.getUser(context).getUid());
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for(Subscription sub : subscriptions){
			if(sub.getType() == 2){
				ids.add(sub.getId());
			}
		}
		for(TopicItem item : items){
			// Items whose URL contains ':' keep their existing flag. Any other URL must parse as
			// an int, or Integer.valueOf throws NumberFormatException, and the item is marked
			// followed (1) only if that number is among the collected IDs.
			if(!item.getUrl().contains(":")){
				if(ids.contains(Integer.valueOf(item.getUrl()))){
					item.setIsFollowed(1);
				}
				else {
					item.setIsFollowed(0);
				}
			}
		}
		ids.clear();
		
		// This adapter is local, so getmMagListItemAdapter still returns the last 217 adapter, or
		// null.
		MagListBrandAdapter adapter = new MagListBrandAdapter(context, items, itemWidth, itemHeight);
		
		ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
		layoutParams.height = itemHeight + AndroidUtil.dip2px(context, 62);
		recyclerView.setLayoutParams(layoutParams);
		
		recyclerView.setAdapter(adapter);
	}
	
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	/**
	 * Returns null until a template 217 block has been bound.
	 */
	public MagListItemAdapter getmMagListItemAdapter(){
		return adapter;
	}
	
}
