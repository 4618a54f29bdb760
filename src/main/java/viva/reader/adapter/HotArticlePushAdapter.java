/*
 * Groups a flat list of TopicItems into day buckets for an ExpandableListView, and GetViewTypeUtil
 * builds every child view. appendGroup rebuilds groupList from scratch. It clears hot values for
 * stypeid 5 and 18, and for fromWhere -10086 it strips the image, hot, corner and status fields.
 * It labels each item by its time and moves today's group, whose name is empty, to the front.
 * getGroupView hides the header of that empty-named group. The three constructors differ in
 * whether a TimeLineViewController is supplied or created from fromWhere, and only the first fills
 * groups at construction.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import viva.reader.R;
import viva.reader.bean.HotArticleGroupItem;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DateUtil;
import viva.reader.util.GetViewTypeUtil;

public class HotArticlePushAdapter extends BaseExpandableListAdapter {

	private Context context;
	// 按时间分组
	private ArrayList<HotArticleGroupItem> groupList;

	/**
	 * Every constructor gives this the same TimeLineViewController that the adapter holds.
	 */
	private GetViewTypeUtil viewTypeUtil;

	private LayoutInflater inflater;
	/** 发起请求的类型 */
	private int fromWhere;

	private TimeLineViewController timeLineController;

	/**
	 * @param context
	 * @param list
	 *            展示内容
	 */
	public HotArticlePushAdapter(Context context, ArrayList<TopicItem> list, TimeLineViewController timeLineViewController) {
		this.context = context;
		this.groupList = new ArrayList<HotArticleGroupItem>();
		viewTypeUtil = new GetViewTypeUtil(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Overwritten two lines below by the controller's value, so the supplied controller
		// decides the mode.
		fromWhere = -10087;
		this.timeLineController = timeLineViewController;
		fromWhere = this.timeLineController.getFromWhere();
		viewTypeUtil.setTimeLineViewController(this.timeLineController);
		// Groups are built only after fromWhere is set, because appendGroup strips fields and
		// chooses labels based on it.
		appendGroup(list);
	}

	/**
	 * @param context
	 */
	public HotArticlePushAdapter(Context context, TimeLineViewController timeLineViewController) {
		this.context = context;
		groupList = new ArrayList<HotArticleGroupItem>();
		viewTypeUtil = new GetViewTypeUtil(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		timeLineController = timeLineViewController;
		fromWhere = timeLineController.getFromWhere();
		viewTypeUtil.setTimeLineViewController(timeLineController);
	}

	/**
	 * @param context
	 * @param fromWhere
	 *            发起请求的来源
	 */
	public HotArticlePushAdapter(Context context, int fromWhere) {
		this.context = context;
		groupList = new ArrayList<HotArticleGroupItem>();
		viewTypeUtil = new GetViewTypeUtil(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.fromWhere = fromWhere;

		// The controller is built from the given fromWhere, so the adapter and viewTypeUtil see
		// the same source.
		timeLineController = new TimeLineViewController(fromWhere);

		viewTypeUtil.setTimeLineViewController(timeLineController);
	}

	@Override
	public int getGroupCount() {
		return groupList.size() <= 0 ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.size() <= 0 ? 0 : groupList.get(groupPosition)
				.getItemList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getItemList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		HotArticleGroupHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.timeline_group_item, null);
			holder = new HotArticleGroupHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.timeline_list_group_title);
			holder.markerView = (ImageView) view
					.findViewById(R.id.location_marker);
			view.setTag(holder);
		} else {
			holder = (HotArticleGroupHolder) view.getTag();
		}
        // An empty name marks today's group. Its marker and title are set to GONE so the header
        // takes no height, while every other group shows both.
        if(groupList != null && groupList.size() > 0 &&groupList.get(groupPosition).getGroupName().equals("")){
        	holder.markerView.setVisibility(View.GONE);
        	holder.titleView.setVisibility(View.GONE);
        }else{
        	holder.markerView.setVisibility(View.VISIBLE);
        	holder.titleView.setVisibility(View.VISIBLE);
        }
		
		
		HotArticleGroupItem group = (HotArticleGroupItem) getGroup(groupPosition);
		holder.titleView.setText(group.getGroupName());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		TopicItem item = (TopicItem) getChild(groupPosition, childPosition);
		// fromWhere -10086 passes view type 214 and any other source passes 213. convertView is
		// handed on so the helper can reuse it.
		if (fromWhere == -10086) {
			view = viewTypeUtil.getView(convertView, item,
					214, childPosition,
					context);
		} else {
			view = viewTypeUtil.getView(convertView, item,
					213, childPosition,
					context);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void appendGroup(ArrayList<TopicItem> list) {
		// A null list leaves the existing groups untouched. A non-null list, even an empty one,
		// replaces all of them.
		if (list != null) {
			groupList.clear();
			for (TopicItem item : list) {
				// 去掉这些类型的热度
				if(item.getStypeid()==5){
					item.setHot(0);
				}
				if(item.getStypeid()==18){
					item.setHot(0);
				}
				// 此来源下不显示图片、热度、角标和状态
				if(fromWhere == -10086){
					item.setImg("");
					item.setHot(0);
					item.setConer(0);
					item.setStatus(0);
				}
				String timeData = null;
				// 划分分组时间
				if(DateUtil.isYestoday(item.getTime())){
					timeData = "昨天";
				}else if(DateUtil.isToday(item.getTime())){
					// Today gets an empty label, which getGroupView and the reordering below both
					// use to recognise today's group.
					timeData = "";
				}else if(fromWhere == -10086 && DateUtil.isBeforeVersion630(item.getTime())){
					// 较早的内容归入"之前"分组
					timeData = "之前";
				}else {
					
					timeData = DateUtil.parserMonthNoZero(item.getTime())
							+ "月" + DateUtil.parserDayNoZero(item.getTime())
							+ "日";
				}
	              
				// The lookup by label keeps one group per label, created the first time that label
				// appears. Group order therefore follows the first appearance of each day in the
				// input, and items keep their input order inside each group.
				ArrayList<TopicItem> groupChildItem = findGroupItems(groupList,
						timeData);
				if (groupChildItem == null) {
					groupChildItem = new ArrayList<TopicItem>();
					HotArticleGroupItem group = new HotArticleGroupItem();
					group.setGroupName(timeData);
					group.setItemList(groupChildItem);
					groupList.add(group);
				}

				groupChildItem.add(item);
			}
			//将今天（分组名为空）的分组放在首位
			if(groupList != null && groupList.size() > 0 ){
				// Only one group can have an empty name. The loop breaks right after moving it, so
				// the iterator is never advanced after the list changes. For example, 昨天, empty,
				// 3月5日 becomes empty, 昨天, 3月5日.
				Iterator<HotArticleGroupItem> iterator = groupList.iterator();
				while(iterator.hasNext()){
					HotArticleGroupItem model = iterator.next();
					if(model.getGroupName().equals("") && groupList.indexOf(model) != 0){
						groupList.remove(model);
						groupList.add(0,model);
						break;
					}
				}
			}
			
		}
	}

	/**
	 * Returns the group's live item list, so adding to the returned list fills that group. Null
	 * means no group has this label yet.
	 */
	private ArrayList<TopicItem> findGroupItems(
			ArrayList<HotArticleGroupItem> list, String time) {
		for (int i = 0; i < list.size(); i++) {
			HotArticleGroupItem g = list.get(i);
			if (g.getGroupName().equals(time)) {
				return g.getItemList();
			}
		}
		return null;
	}

	/**
	 * After this call the adapter holds no list, so it must not be asked for counts or views
	 * again.
	 */
	public void recycleObject() {
		if (groupList != null) {
			groupList.clear();
			groupList = null;
		}
	}

	/**
	 * Returns the adapter's own list rather than a copy. The value is null after recycleObject.
	 */
	public ArrayList<HotArticleGroupItem> getmGroupList() {
		return groupList;
	}

	class HotArticleGroupHolder {
		TextView titleView;
		ImageView markerView;

	}

}
