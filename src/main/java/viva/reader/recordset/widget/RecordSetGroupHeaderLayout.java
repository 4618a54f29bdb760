/*
 * Header row for one record-set group, made of an optional top view, a label icon and a title.
 * setData picks the title color and the icon from the item count and the enabled and open flags.
 * setGroupHeaderLabelIv forces the enabled, open look regardless of the data.
 */
package viva.reader.recordset.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.util.StringUtils;

public class RecordSetGroupHeaderLayout extends LinearLayout
{
	private Context context;
	private View rootView;
	
	private View topView;
	private ImageView labelIv;
	private TextView titleTv;
	
	public RecordSetGroupHeaderLayout(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}
	
	public RecordSetGroupHeaderLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_record_set_group_header, null);
		
		topView = rootView.findViewById(R.id.view_top);
		labelIv = (ImageView)rootView.findViewById(R.id.iv_group_label);
		titleTv = (TextView)rootView.findViewById(R.id.tv_group_title);
		
		addView(rootView);
	}
	
	public void setTopViewVisibility(int visibility)
	{
		topView.setVisibility(visibility);
	}
	public void setGroupHeaderLabelIv(){
		titleTv.setTextColor(Color.parseColor("#999999"));
		labelIv.setImageResource(R.drawable.ic_group_open_normal);
	}
	/**
	 * For example, number 3 with enabled and closed flags gives a gray title and the closed icon,
	 * while number 0 gives the faded, disabled look whatever the flags say. A null or empty title
	 * keeps whatever text was shown before.
	 */
	public void setData(int number, String title, boolean isEnabled, boolean isOpen){
		if (StringUtils.isNullOrEmpty(title) == false){
			titleTv.setText(title);
		}
		if (number > 0)
		{
			if (isEnabled)
			{
				titleTv.setTextColor(Color.parseColor("#999999"));
				if (isOpen)
				{
					labelIv.setImageResource(R.drawable.ic_group_open_normal);
					
				}
				else
				{
					labelIv.setImageResource(R.drawable.ic_group_close_normal);
				}
			}
			else
			{
				// #80999999 is the same gray with alpha 0x80, about half opacity, and marks the
				// group as unavailable.
				titleTv.setTextColor(Color.parseColor("#80999999"));
				labelIv.setImageResource(R.drawable.ic_group_close_disabled);
			}
		}
		else
		{
			titleTv.setTextColor(Color.parseColor("#80999999"));
			labelIv.setImageResource(R.drawable.ic_group_close_disabled);
		}
	}
}
