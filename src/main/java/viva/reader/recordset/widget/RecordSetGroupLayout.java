/*
 * Lays out one row of up to three record-set items, left, middle and right, from a RecordSetGroup.
 * setData fills each slot whose album set is present and sets the others to GONE. It passes the
 * edit flag, operate listener and font through to each RecordSetItemLayout unchanged.
 */
package viva.reader.recordset.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import viva.reader.R;
import viva.reader.recordset.bean.RecordSetGroup;

public class RecordSetGroupLayout extends LinearLayout{
	private Context context;
	private View rootView;
	
	private RecordSetItemLayout leftItem;
	private RecordSetItemLayout middleItem;
	private RecordSetItemLayout rightItem;
	
	public RecordSetGroupLayout(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	public RecordSetGroupLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_record_set_group, null);
		
		// These casts require the three ids to be RecordSetItemLayout views in
		// layout_record_set_group; any other view type throws ClassCastException here.
		leftItem = (RecordSetItemLayout)rootView.findViewById(R.id.layout_item_left);
		middleItem = (RecordSetItemLayout)rootView.findViewById(R.id.layout_item_middle);
		rightItem = (RecordSetItemLayout)rootView.findViewById(R.id.layout_item_right);
		
		addView(rootView);
	}
	
	public void setData(RecordSetGroup recordSetGroup, boolean isMy, RecordSetItemLayout.OnOperateRecordListener operateListener, Typeface fgfont){
		// A null group returns without touching the slots, so they keep the previous row's content
		// and visibility.
		if (recordSetGroup != null){
			if (recordSetGroup.getLeftSet() != null)
			{
				leftItem.setVisibility(View.VISIBLE);
				leftItem.setData(recordSetGroup.getLeftSet(), isMy, operateListener, fgfont);
			}
			else
			{
				// GONE rather than INVISIBLE, so a missing item takes no space in the row.
				leftItem.setVisibility(View.GONE);
			}
			if (recordSetGroup.getMiddleSet() != null)
			{
				middleItem.setVisibility(View.VISIBLE);
				middleItem.setData(recordSetGroup.getMiddleSet(), isMy, operateListener, fgfont);
			}
			else
			{
				middleItem.setVisibility(View.GONE);
			}
			if (recordSetGroup.getRightSet() != null)
			{
				rightItem.setVisibility(View.VISIBLE);
				rightItem.setData(recordSetGroup.getRightSet(), isMy, operateListener, fgfont);
			}
			else
			{
				rightItem.setVisibility(View.GONE);
			}
		}
	}
}
