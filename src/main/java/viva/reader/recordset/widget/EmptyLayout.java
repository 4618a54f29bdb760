/*
 * Shows an empty-content placeholder with an optional tip text and an optional button, each
 * revealed only when it is given non-empty text. Clicks on the whole placeholder and on the button
 * go to separate listener objects built around this layout, which also holds the
 * OnEmptyLayoutClickListener set by the host.
 */
package viva.reader.recordset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.util.StringUtil;

public class EmptyLayout extends LinearLayout
{
	private Context context;
	private View rootView;
	
	private TextView tipTv;
	private Button tipBtn;
	
	OnEmptyLayoutClickListener listener;
	
	public EmptyLayout(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}
	
	public EmptyLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, so the root's own layout attributes from XML
		// are not applied, and addView gives it default LinearLayout parameters.
		rootView = inflater.inflate(R.layout.layout_empty_content, null);
		
		tipTv = (TextView)rootView.findViewById(R.id.tv_tip);
		tipBtn = (Button)rootView.findViewById(R.id.btn_tip);
		rootView.setOnClickListener(new EmptyRetryClickListener(this));
		
		addView(rootView);
	}
	
	public void setListener(OnEmptyLayoutClickListener l)
	{
		listener = l;
	}
	
	public void setTip(String tip)
	{
		// An empty or null tip leaves the text view as it was, so this call cannot hide a tip
		// shown earlier.
		if (StringUtil.isEmpty(tip) == false)
		{
			tipTv.setVisibility(View.VISIBLE);
			tipTv.setText(tip);
		}
	}
	
	public void setButtonTip(String tip)
	{
		if (StringUtil.isEmpty(tip) == false)
		{
			tipBtn.setVisibility(View.VISIBLE);
			tipBtn.setText(tip);
			tipBtn.setOnClickListener(new EmptyButtonClickListener(this));
		}
	}
	
	public interface OnEmptyLayoutClickListener
	{
		void onEmptyClick();
		
		void onBtnClick();
	}
}
