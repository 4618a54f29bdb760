/*
 * Backs a two-group expandable list whose group count comes from groupTitles, and also serves as
 * the header adapter of a pinned-header list view. Group 0 is filled from firstGroups and its
 * header honours the permission flag. Group 1 is filled from secondGroups and its header is always
 * enabled. Child rows are RecordSetGroupLayout views given the shared listener and a typeface
 * loaded once, and a sparse array holds per-group click states for the list view.
 */
package viva.reader.recordset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

import viva.reader.recordset.bean.RecordSetGroup;
import viva.reader.recordset.widget.PinnedHeaderExpandableListView;
import viva.reader.recordset.widget.RecordSetGroupHeaderLayout;
import viva.reader.recordset.widget.RecordSetGroupLayout;
import viva.reader.recordset.widget.RecordSetItemLayout;

public class RecordSetListAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter{
	private ArrayList<RecordSetGroup> firstGroups = new ArrayList<RecordSetGroup>();
	private ArrayList<RecordSetGroup> secondGroups = new ArrayList<RecordSetGroup>();
	private String[] groupTitles = null;
	private Context context;
	private RecordSetItemLayout.OnOperateRecordListener listener;
	private PinnedHeaderExpandableListView headerListView;
	private boolean permission;
	private SparseIntArray clickStatus = new SparseIntArray();
	private Typeface typeface;

	public RecordSetListAdapter(ArrayList<RecordSetGroup> firstGroups,ArrayList<RecordSetGroup> secondGroups,String[] groupTitles, Context context,
			PinnedHeaderExpandableListView headerListView,boolean permission){
		this.groupTitles =groupTitles;
		this.firstGroups = firstGroups;
		this.secondGroups = secondGroups;
		this.context = context;
		this.headerListView = headerListView;
		this.permission = permission;
		// The font is read from assets once here and shared by every child row, rather than on
		// each bind.
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/FZSSJW.TTF");
	}
	
	public void setListener(RecordSetItemLayout.OnOperateRecordListener listener){
		this.listener= listener;
	}
	
	/**
	 * Only affects group headers drawn afterwards; this method does not refresh the list itself.
	 */
	public void setIsPermission(boolean isPermission){
		this.permission = isPermission;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(groupPosition == 0){
			return firstGroups.get(childPosition);
		}else if(groupPosition == 1){
			return secondGroups.get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are reused across both groups. The boolean passed to setData tells the row
        // its group (false for the first, true for the second), and the background is reset to
        // white on every bind.
        if(convertView == null){
            convertView = new RecordSetGroupLayout(context);
        }
        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		if(groupPosition == 0){
			((RecordSetGroupLayout)convertView).setData(firstGroups.get(childPosition), false, listener, typeface);
		}else if(groupPosition == 1){
			((RecordSetGroupLayout)convertView).setData(secondGroups.get(childPosition), true, listener, typeface);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// -1, which the header methods treat as no group, and any group past 1 have no children.
		if(groupPosition == -1)
			return 0;
		if(groupPosition == 0){
			return firstGroups.size();
		}else if(groupPosition == 1){
			return secondGroups.size();
		}
	    return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = new RecordSetGroupHeaderLayout(context);
		}
		
		// Without permission, the first group's header is disabled and always drawn as collapsed.
		// The second group's header ignores permission.
		if(groupPosition == 0){
			((RecordSetGroupHeaderLayout)convertView).setData(firstGroups.size(), groupTitles[groupPosition], permission,permission? isExpanded:false);
		}else if(groupPosition == 1){
			((RecordSetGroupHeaderLayout)convertView).setData(secondGroups.size(), groupTitles[groupPosition], true, isExpanded);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * For a group with 3 children, child 2 gives 2 and child 0 gives 1, while child -1 gives 0
	 * when the group is collapsed. With no children, count minus one is -1, so child -1 returns 2
	 * before expansion is checked.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		int totalItemCount = getChildrenCount(groupPosition);
		
		// 0: header gone, 1: header visible, 2: header pushed up
		if(groupPosition == -1)
			return 0;
		
		if(childPosition == totalItemCount -1)
			return 2;
		else if(childPosition == -1 && !headerListView.isGroupExpanded(groupPosition))
			return 0;
		
		return 1;
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// The pinned header is drawn as expanded, subject to permission for group 0. Any group
		// other than 0 takes the second group's data.
		String groupData = null;
		if(groupPosition != -1){
			groupData = groupTitles[groupPosition];			
		}else
			return;
		if(groupPosition == 0){
			((RecordSetGroupHeaderLayout)header).setData(firstGroups.size(), groupData, permission, permission);
		}else{
			((RecordSetGroupHeaderLayout)header).setData(secondGroups.size(), groupData, true, true);
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		clickStatus.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// Position -1 and groups never given a status report 0.
		if(groupPosition== -1)
			return 0;
		
		if(clickStatus.indexOfKey(groupPosition) >=0){
			return clickStatus.get(groupPosition);
		}else{
			return 0;
		}
	}
}
