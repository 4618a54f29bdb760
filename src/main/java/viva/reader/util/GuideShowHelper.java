/*
 * Shows a queue of full-screen overlay views one at a time on top of the activity's content view.
 * addPage only queues a page, and show() starts the sequence. Each showNext call removes the
 * current overlay before polling the next one, so at most one overlay is attached at a time. When
 * the queue runs empty, the last overlay is removed and nothing new is added. The click listener
 * built for each page receives the helper and that page's state.
 */
package viva.reader.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 在页面上方依次盖上几张引导图：点一下换下一张，最后一张点完后全部移除。
 */
public class GuideShowHelper {

	/** 一张引导图要显示的内容 */
	public static class TipData {
		final View view;

		public TipData(View view) {
			this.view = view;
		}
	}

	/** 待显示的一张引导图，clickable为false时点击不翻页 */
	public static class GuideState {
		final boolean clickable;
		final TipData tipData;

		GuideState(boolean clickable, TipData tipData) {
			this.clickable = clickable;
			this.tipData = tipData;
		}
	}

	private final Activity activity;
	/**
	 * First in, first out: pages come out in the order addPage was called.
	 */
	final LinkedList<GuideState> pendingGuides = new LinkedList<GuideState>();
	private View currentView;

	public GuideShowHelper(Activity activity) {
		this.activity = activity;
	}

	public View inflate(int layoutId) {
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}

	public void addPage(boolean clickable, TipData tipData) {
		pendingGuides.add(new GuideState(clickable, tipData));
	}

	public void show() {
		showNext();
	}

	void showNext() {
		removeCurrent();
		// poll returns null on an empty queue. That ends the sequence, because the current view
		// has already been removed.
		GuideState guide = pendingGuides.poll();
		if (guide == null) {
			return;
		}
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		currentView = guide.tipData.view;
		currentView.setOnClickListener(new GuideClickListener(this, guide));
		root.addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Ends the sequence early by removing the visible page and dropping every page not yet shown.
	 */
	void finish() {
		removeCurrent();
		pendingGuides.clear();
	}

	private void removeCurrent() {
		// A view with no parent is skipped, and the reference is still cleared so a later call
		// does nothing.
		if (currentView != null && currentView.getParent() != null) {
			((ViewGroup) currentView.getParent()).removeView(currentView);
		}
		currentView = null;
	}
}
