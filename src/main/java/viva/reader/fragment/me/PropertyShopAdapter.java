/*
 * Shows shop items in an expandable list with two fixed groups, items already bought (group 0) and
 * items not yet bought (group 1), laid out three per row. setData stores the two flat item lists,
 * and rebuildLines packs them into rows of up to three beans. The list then calls getChildView,
 * which binds one row into three slots through bindLines. Tapping a slot marks its bean selected
 * and hands it to the owning fragment's setMiter. Until setData is called, both row lists are
 * empty, so each group shows no children.
 */
package viva.reader.fragment.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.fragment.me.data.PropertyItemBean;
import viva.reader.fragment.me.data.PropertyLineItems;
import viva.reader.glideutil.GlideUtil;

public class PropertyShopAdapter extends BaseExpandableListAdapter {

	private final String tag = "PropertyShopAdapter";
	
	private Context context;
	private List<PropertyItemBean> buyItems;//已购买商品item组
	private List<PropertyItemBean> noBuyItems; //未购买商品item组
	/**
	 * Rows of up to three beans built from buyItems by rebuildLines; for group 0, a child position
	 * is an index into this list.
	 */
	private List<PropertyLineItems> buyLines;
	private List<PropertyLineItems> noBuyLines;
	
	/**
	 * Index 0 is the bought title and index 1 the not-bought title; this order must match every
	 * groupPosition == 0 check below.
	 */
	private List<String> groupTitles; //父项标题
	
	/**
	 * Receives every slot tap through PropertyOnClickListener.
	 */
	private PropertyShopFragment fragment;

	/**
	 * The raw item lists start null and the row lists start empty, so getChildrenCount returns 0
	 * for both groups until setData runs.
	 */
	public PropertyShopAdapter(Context context,PropertyShopFragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
		buyItems = null;
		noBuyItems = null;
		buyLines = new ArrayList<PropertyLineItems>();
		noBuyLines = new ArrayList<PropertyLineItems>();
		groupTitles = new ArrayList<String>();
		groupTitles.add(this.context.getResources().getString(R.string.me_property_has_buy));
		groupTitles.add(this.context.getResources().getString(R.string.me_property_no_buy));
	}
	
	/**
	 * Caches the group row's views in the view tag so recycled group views skip findViewById.
	 */
	public class PropertyGroupHolder {
		public TextView mGroupName;
		public ImageView mArrow;
	}
	
	/**
	 * Caches lookups for one child row, which holds three item slots, each with a name, price,
	 * image, selection mark and price container.
	 */
	public class PropertyChildHolder {
		public LinearLayout mItem;
		public RelativeLayout mPropertyOne;
		public TextView mPropertyOneName;
		public TextView mPropertyOneGoldNum;
		public RelativeLayout mPropertyTwo;
		public TextView mPropertyTwoName;
		public TextView mPropertyTwoGoldNum;
		public RelativeLayout mPropertyThree;
		public TextView mPropertyThreeName;
		public TextView mPropertyThreeGoldNum;
		public ImageView mDefaultImageOne;
		public ImageView mPropertyOneImage;
		public ImageView mPropertyOneSelection;
		public ImageView mDefaultImageTwo;
		public ImageView mPropertyTwoImage;
		public ImageView mPropertyTwoSelection;
		public RelativeLayout mProperyOneAllGold;
		public RelativeLayout mProperyTwoAllGold;
		public RelativeLayout mProperyThreeAllGold;
		public ImageView mDefaultImageThree;
		public ImageView mPropertyThreeImage;
		public ImageView mPropertyThreeSelection;
	}
	
	//组部分的数目
	@Override
	public int getGroupCount() {
		// Always 2, because the constructor adds exactly two titles and nothing else changes the
		// list.
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any position other than 0 is treated as the not-bought group.
		int count = 0;
		if (groupPosition == 0) {
			count = buyLines.size(); 
		} else {
			count = noBuyLines.size();
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupPosition == 0 ? buyLines.get(childPosition) : noBuyLines.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the row index, so ids repeat across the two groups; hasStableIds reports false
		// accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		PropertyGroupHolder holder;
		if (convertView == null) {
			holder = new PropertyGroupHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_property, null);
			holder.mGroupName = (TextView)convertView.findViewById(R.id.me_property_group_name);
			holder.mArrow = (ImageView)convertView.findViewById(R.id.me_property_shop_arraw);
			convertView.setTag(holder);
		} else {
			holder = (PropertyGroupHolder)convertView.getTag();
		}
		// The same arrow drawable is set whether or not the group is expanded.
		holder.mArrow.setImageResource(R.drawable.miter_list_expend);
		holder.mGroupName.setText(groupTitles.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PropertyChildHolder holder;
		// Inflates and looks up all slot views once per new row view; recycled views reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new PropertyChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_property, null);
			holder.mItem = (LinearLayout)convertView.findViewById(R.id.me_property_item);
			holder.mPropertyOne = (RelativeLayout)convertView.findViewById(R.id.me_property_one);
			holder.mDefaultImageOne = (ImageView)convertView.findViewById(R.id.me_property_one_default_image);
			holder.mPropertyOneImage = (ImageView)convertView.findViewById(R.id.me_property_one_upper_miter);
			holder.mProperyOneAllGold = (RelativeLayout)convertView.findViewById(R.id.me_rel_property_one_gold);
			holder.mPropertyOneName = (TextView)convertView.findViewById(R.id.me_property_one_item_name);
			holder.mPropertyOneGoldNum = (TextView)convertView.findViewById(R.id.me_property_one_total_gold);
			holder.mPropertyOneSelection = (ImageView)convertView.findViewById(R.id.me_property_one_selection);
			
			holder.mPropertyTwo = (RelativeLayout)convertView.findViewById(R.id.me_property_two);
			holder.mDefaultImageTwo = (ImageView)convertView.findViewById(R.id.me_property_two_default_image);
			holder.mPropertyTwoImage = (ImageView)convertView.findViewById(R.id.me_property_two_upper_miter);
			holder.mProperyTwoAllGold = (RelativeLayout)convertView.findViewById(R.id.me_rel_property_two_gold);
			holder.mPropertyTwoName = (TextView)convertView.findViewById(R.id.me_property_two_item_name);
			holder.mPropertyTwoGoldNum = (TextView)convertView.findViewById(R.id.me_property_two_total_gold);
			holder.mPropertyTwoSelection = (ImageView)convertView.findViewById(R.id.me_property_two_selection);
			
			holder.mPropertyThree = (RelativeLayout)convertView.findViewById(R.id.me_property_three);
			holder.mDefaultImageThree = (ImageView)convertView.findViewById(R.id.me_property_three_default_image);
			holder.mPropertyThreeImage = (ImageView)convertView.findViewById(R.id.me_property_three_upper_miter);
			holder.mProperyThreeAllGold = (RelativeLayout)convertView.findViewById(R.id.me_rel_property_three_gold);
			holder.mPropertyThreeName = (TextView)convertView.findViewById(R.id.me_property_three_item_name);
			holder.mPropertyThreeGoldNum = (TextView)convertView.findViewById(R.id.me_property_three_total_gold);
			holder.mPropertyThreeSelection = (ImageView)convertView.findViewById(R.id.me_property_three_selection);
			convertView.setTag(holder);
		} else {
			holder = (PropertyChildHolder)convertView.getTag();
		}
		
		//先判断是那一组的（已购买/未购买）
		if (groupPosition == 0) {//已购买组
			bindLines(buyLines,childPosition,holder,groupPosition);
		} else {//未购买组
			bindLines(noBuyLines,childPosition,holder,groupPosition);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves are not selectable; taps are handled by the per-slot listeners set in
		// bindLines.
		return false;
	}
	
	
	/**
	 * Binds one row into the holder, and every visibility is reset before it is set, because a
	 * recycled view may still show an earlier row's state. Slots two and three are made INVISIBLE
	 * when their bean is null.
	 */
	private void bindLines(List<PropertyLineItems> list,final int childPosition,PropertyChildHolder holder,int groupPosition) {
		PropertyLineItems lineItem = list.get(childPosition);
		
		//第一个item的绑定
		PropertyItemBean propertyItem = lineItem.getmPropertyOne();
		// rebuildLines puts a bean in slot one for every row it builds, so this branch runs for
		// each of those rows.
		if (propertyItem != null) {
			holder.mPropertyOneName.setText(propertyItem.mName);
			holder.mPropertyOneGoldNum.setText(propertyItem.mValue);
			holder.mPropertyOne.setTag(propertyItem);
			// Hidden first, then shown only for a selected bean, so a recycled view never keeps an
			// old selection mark.
			holder.mPropertyOneSelection.setVisibility(View.INVISIBLE);
			if (propertyItem.isSelected) {
				holder.mPropertyOneSelection.setVisibility(View.VISIBLE);
			}
			GlideUtil.loadImage(context, propertyItem.mImageUrl, 1.0f, holder.mPropertyOneImage, null);
			// A fresh listener is bound to this bean on each bind, so a recycled view never acts
			// on a previous row's item.
			holder.mPropertyOne.setOnClickListener(new PropertyOnClickListener(propertyItem));
			//如果是已购买物品，则不显示价格
			holder.mProperyOneAllGold.setVisibility(View.VISIBLE);
			if (groupPosition == 0) {
				holder.mProperyOneAllGold.setVisibility(View.GONE);
			}
		}
		
		//第二个item的绑定
		propertyItem = lineItem.getmPropertyTwo();
		if (propertyItem != null) {
			holder.mPropertyTwo.setVisibility(View.VISIBLE);
			holder.mPropertyTwoName.setText(propertyItem.mName);
			holder.mPropertyTwoGoldNum.setText(propertyItem.mValue);
			holder.mPropertyTwoSelection.setVisibility(View.INVISIBLE);
			if (propertyItem.isSelected) {
				holder.mPropertyTwoSelection.setVisibility(View.VISIBLE);
			}
			GlideUtil.loadImage(context, propertyItem.mImageUrl, 1.0f, holder.mPropertyTwoImage, null);
			holder.mPropertyTwo.setOnClickListener(new PropertyOnClickListener(propertyItem));
			//如果是已购买物品，则不显示价格
			holder.mProperyTwoAllGold.setVisibility(View.VISIBLE);
			if (groupPosition == 0) {
				holder.mProperyTwoAllGold.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE rather than GONE keeps the slot's space, so a short last row such as one
			// with a single item keeps its alignment with full rows.
			holder.mPropertyTwo.setVisibility(View.INVISIBLE);
		}
		
		//第三个item绑定
		propertyItem = lineItem.getmPropertyThree();
		if (propertyItem != null) {
			holder.mPropertyThree.setVisibility(View.VISIBLE);
			holder.mPropertyThreeName.setText(propertyItem.mName);
			holder.mPropertyThreeGoldNum.setText(propertyItem.mValue);
			holder.mPropertyThreeSelection.setVisibility(View.INVISIBLE);
			if (propertyItem.isSelected) {
				holder.mPropertyThreeSelection.setVisibility(View.VISIBLE);
			}
			GlideUtil.loadImage(context, propertyItem.mImageUrl, 1.0f, holder.mPropertyThreeImage, null);
			holder.mPropertyThree.setOnClickListener(new PropertyOnClickListener(propertyItem));
			//如果是已购买物品，则不显示价格
			holder.mProperyThreeAllGold.setVisibility(View.VISIBLE);
			if (groupPosition == 0) {
				holder.mProperyThreeAllGold.setVisibility(View.GONE);
			}
		} else {
			holder.mPropertyThree.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Sets the tapped bean's isSelected flag, then passes the bean to the fragment.
	 */
	public class PropertyOnClickListener implements View.OnClickListener {

		private PropertyItemBean bean;
		
		public PropertyOnClickListener(PropertyItemBean bean) {
			super();
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// The flag is set before setMiter runs, so the fragment already sees the bean as
			// selected.
			this.bean.isSelected = true;
			fragment.setMiter(this.bean);
		}
		
	}
	
	/**
	 * Splits each flat list into rows of three, advancing i by three per row whether or not slots
	 * two and three are filled. For example, 7 items give rows [0,1,2], [3,4,5] and [6], which is
	 * 3 rows; a null or empty list gives no rows.
	 */
	private void rebuildLines() {
		buyLines.clear();
		noBuyLines.clear();
		int i = 0;
		if (buyItems != null) {
			for (i=0; i<buyItems.size(); ) {
				PropertyLineItems line = new PropertyLineItems();
				line.setmPropertyOne(buyItems.get(i));
				i++;
				
				if (i < buyItems.size()) {
					PropertyItemBean item = buyItems.get(i);
					line.setmPropertyTwo(item);
				}
				i++;
				
				if (i < buyItems.size()) {
					line.setmPropertyThree(buyItems.get(i));
				}
				i++;
				// Marks the row as belonging to the bought group; the not-bought loop sets 0
				// instead.
				line.mBuyFlag = 1;
				line.mTitle = "a";
				buyLines.add(line);
			}
		}
		
		if (noBuyItems != null) {
			for (i=0; i<noBuyItems.size(); ) {
				PropertyLineItems line = new PropertyLineItems();
				line.setmPropertyOne(noBuyItems.get(i));
				i++;
				
				if (i < noBuyItems.size()) {
					line.setmPropertyTwo(noBuyItems.get(i));
				}
				i++;
				
				if (i < noBuyItems.size()) {
					line.setmPropertyThree(noBuyItems.get(i));
				}
				i++;
				line.mBuyFlag = 0;
				line.mTitle = "b";
				noBuyLines.add(line);
			}
		}
	}
	
	/**
	 * Holds both lists by reference and rebuilds rows from the same bean objects, so a selection
	 * made by a tap is also visible through the caller's lists. notifyDataSetChanged must follow
	 * the rebuild so the list re-reads the new counts.
	 */
	public void setData(List<PropertyItemBean> buyList,List<PropertyItemBean> noBuyList) {
		this.buyItems = buyList;
		this.noBuyItems = noBuyList;
		rebuildLines();
		
		this.notifyDataSetChanged();
	}
}
