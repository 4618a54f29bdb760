/*
 * Groups magazines into an expandable list by publication year, with one header per year and
 * exactly one child row per group. The child row is a horizontal RecyclerView fed by a
 * MagListItemAdapter. That adapter is kept in childAdapters under the group index as a string, so
 * groups and child adapters must stay index-aligned. appendGroup grows the groups and rebuilds
 * every child adapter, and getChildView restores each row's horizontal offset from
 * scrollPositions.
 */
package viva.reader.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import viva.reader.R;
import viva.reader.meta.brand.BrandGroupItem;
import viva.reader.meta.brand.MagazineItem;
import viva.reader.util.AndroidUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.DeviceUtil;

/*** 品牌管理adapter*/
public class BrandListAdapter extends BaseExpandableListAdapter {
	public static final String TAG = "MagazineListAdapter";

	Context context = null;
	int listMargin;
	private ArrayList<BrandGroupItem> groups;
	int columnCount = 3;
	/**
	 * Passed into each MagListItemAdapter when appendGroup builds them; a later setDownloadTypes
	 * call does not reach adapters already built.
	 */
	private Hashtable<String, String> downloadTypes = null;
	int rowLeftMargin;
	int totalMargin;
	private int itemWidth;
	private int itemHeight;

	private LayoutInflater inflater;
	/**
	 * Keyed by "" + group index and rebuilt for all groups on every appendGroup call.
	 */
	private HashMap<String, MagListItemAdapter> childAdapters;
	/**
	 * Keyed by the string of groupPosition + childPosition.
	 */
	HashMap<String, Integer> scrollPositions;

	public void setDownloadTypes(Hashtable<String, String> downloadTypes) {
		this.downloadTypes = downloadTypes;
	}

	public BrandListAdapter(Context context) {
		this.context = context;
		groups = new ArrayList<BrandGroupItem>();
		Resources resources = context.getResources();
		rowLeftMargin = (int) resources.getDimension(R.dimen.magazine_row_left_margin);
		listMargin = (int) resources.getDimension(R.dimen.magazine_list_margin);
		totalMargin = ((int) resources.getDimension(R.dimen.magazine_row_left_margin) * 2) + (int) resources.getDimension(R.dimen.magazine_list_margin);
		// Fits about 2.9 cells per screen width at a 3:4 width-to-height ratio; e.g. a 1080 px
		// screen gives (1080 - 12) / 2.9 = 368 px wide and 368 * 4 / 3 = 490 px tall.
		itemWidth = (int) ((DeviceUtil.getScreenWidth(context) - 12) / 2.9);
		itemHeight = itemWidth * 4 / 3;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childAdapters = new HashMap<String, MagListItemAdapter>();
		scrollPositions = new HashMap<String, Integer>();
	}

	public void appendGroup(ArrayList<MagazineItem> items) {
		if (items != null) {
			for (MagazineItem item : items) {
				// Groups are created in the order their year first appears, so group order follows
				// item order rather than sorted years.
				String year = DateUtil.parserTimeLongToYear(item.getTime());
				ArrayList<MagazineItem> childList = findMagazinesByYear(groups, year);
				if (childList == null) {
					childList = new ArrayList<MagazineItem>();
					BrandGroupItem groupItem = new BrandGroupItem();
					groupItem.setYear(year);
					groupItem.setMagaList(childList);

					groups.add(groupItem);
				}
				childList.add(item);
			}
			// Rebuilding from index 0 replaces earlier adapters; rows bound before this call keep
			// the old adapter until they are bound again.
			for (int i = 0; i < groups.size(); i++) {
				childAdapters.put("" + i, new MagListItemAdapter(context, groups.get(i).getMagaList(), downloadTypes, itemWidth, itemHeight));
			}
		}
	}

	private ArrayList<MagazineItem> findMagazinesByYear(ArrayList<BrandGroupItem> groupList, String year) {
		ArrayList<MagazineItem> list = null;
		// A linear scan that returns the list of the first group with an equal year string, or
		// null.
		for (int i = 0; i < groupList.size(); i++) {
			BrandGroupItem groupItem = groupList.get(i);
			if (groupItem.getYear().equals(year)) {
				list = groupItem.getMagaList();
				break;
			}
		}
		return list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getMagaList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Each group has a single child, so the group index serves as the child id, which matches
		// hasStableIds returning true.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder;
		View view = convertView;
		if (view == null) {
			holder = new ItemHolder();
			view = inflater.inflate(R.layout.magazine_row_item, null);
			holder.recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler_listview);
			LinearLayoutManager linear = new LinearLayoutManager(context);
			linear.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.recyclerView.setHasFixedSize(true);
			holder.recyclerView.setLayoutManager(linear);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		// A new listener is attached on each bind because a recycled RecyclerView may have served
		// another group.
		holder.recyclerView.setOnScrollListener(new PositionSavingScrollListener(this, groupPosition, childPosition));

		ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
		// Row height is the cell height plus 46dp converted to pixels.
		params.height = (itemHeight + AndroidUtil.dip2px(context, 46));
		holder.recyclerView.setLayoutParams(params);
		MagListItemAdapter adapter = childAdapters.get("" + groupPosition);
		holder.adapter = adapter;
		holder.recyclerView.setAdapter(adapter);
		// 恢复之前保存的横向滚动位置
		if (scrollPositions.containsKey("" + (groupPosition + childPosition))) {
			int position = scrollPositions.get("" + (groupPosition + childPosition));
			holder.recyclerView.getLayoutManager().scrollToPosition(position);
		} else {
			holder.recyclerView.getLayoutManager().scrollToPosition(0);
		}
		return view;
	}

	public void setItemCheckBox() {
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group reports exactly one child once any group exists; that child holds the whole
		// horizontal strip.
		return groups.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.magazine_list_group_item, null);
			holder = new GroupViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.magazine_list_group_title);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		BrandGroupItem item = (BrandGroupItem) getGroup(groupPosition);
		String title = item.getYear();
		holder.titleView.setText(title);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ItemHolder {
		public RecyclerView recyclerView;
		public MagListItemAdapter adapter;
	}

	class GroupViewHolder {
		TextView titleView;
	}

}
