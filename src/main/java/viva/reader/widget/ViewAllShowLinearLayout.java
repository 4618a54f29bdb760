/*
 * A vertical layout that, on every computeScroll pass, compares a given ScrollView's scroll offset
 * with a target view's top and reports crossings through ViewSwitchListener. initData must be
 * called first, since nothing is reported until the target, the scroll view and the listener are
 * all set.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ViewAllShowLinearLayout extends LinearLayout{
	private View targetView;
	private ScrollView scrollView;
	private ViewSwitchListener switchListener;
	/**
	 * True while the show callback is still due; it flips to false after onViewShow and back after
	 * onViewGone, so each crossing fires once.
	 */
	private boolean visible = true;

	public ViewAllShowLinearLayout(Context context) {
		super(context);
		initView();
	}
	public ViewAllShowLinearLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public void initData(View targetView, ScrollView scrollView, ViewSwitchListener switchListener){
		this.targetView = targetView;
		this.scrollView = scrollView;
		this.switchListener = switchListener;
		this.scrollView.smoothScrollTo(0, 0);
	}
	
	private void initView(){
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	@Override
	public void computeScroll() {
		if(targetView != null && scrollView != null && switchListener != null){
			int scrollY = scrollView.getScrollY();
			// E.g. with the target's top at 300, scrollY 300 fires onViewShow, and a later scrollY
			// of 299 fires onViewGone.
			if(visible && scrollY >= targetView.getTop()){
				switchListener.onViewShow();
				visible = false;
			}
			// getBottom() - getHeight() equals getTop(). At scrollY exactly equal to top, both
			// callbacks would fire in one pass, so the gone check is strict.
			if(!visible && scrollY < targetView.getBottom() - targetView.getHeight()){
				switchListener.onViewGone();
				visible = true;
			}
		}
	}
	
	public interface ViewSwitchListener{
		public void onViewShow();
		public void onViewGone();
	}
}
