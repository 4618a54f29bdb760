/*
 * Provides a RelativeLayout with the three standard constructors and no extra behaviour, so all
 * touch handling comes from whatever OnTouchListener is attached.
 */
package com.solnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 播放器上的触摸监听层（弹幕之上），触摸由设置给它的OnTouchListener处理
 *
 */
public class TouchRelativeLayout extends RelativeLayout {

	public TouchRelativeLayout(Context context) {
		super(context);
	}

	public TouchRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
