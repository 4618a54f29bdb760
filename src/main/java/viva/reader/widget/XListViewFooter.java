/*
 * Footer that wraps the inflated xlistview_footer layout and shows or hides it by changing the
 * height of its inner content view, as XListView.setPullLoadEnable requests. getBottomMargin reads
 * that content view's bottom margin, which XListView compares against 50 before loading more and
 * animates back to zero on release.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import viva.reader.R;

/**
 * 滚动加载更多
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private Context context;

	private View contentView; 

	public XListViewFooter(Context context) {
		super(context);
		this.initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}
	
	// 隐藏
	public void hide(){
		// Setting height 0 collapses the content but leaves the footer in the list, so list
		// positions do not change.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	// 获得
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	// 显示
	public void show(){
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(
				R.layout.xlistview_footer, null);
		addView(moreView);
		// The inflated layout fills the footer's width and wraps its height.
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
	}
}
