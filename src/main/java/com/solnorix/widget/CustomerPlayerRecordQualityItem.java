/*
 * Implements a fixed-size, centred TextView that shows a quality option with a rounded,
 * transparent background. The text and the 1 dp border are grey normally and dark when selected.
 * setSelected is overridden so every change of selection repaints through updateState.
 */
package com.solnorix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solnorix.utils.Utils;

/**
 * 推流清晰度选项（240P、360P...），选中时文字和边框变为深色
 *
 */
public class CustomerPlayerRecordQualityItem extends TextView {

	private static final String COLOR_SELECTED = "#333333";
	private static final String COLOR_NORMAL = "#999999";

	private GradientDrawable background;

	public CustomerPlayerRecordQualityItem(Context context) {
		super(context);
		initView(context);
	}

	public CustomerPlayerRecordQualityItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 53dp wide: LivePushPersonalVerifyActivity spaces five items of this width
		setWidth(Utils.dip2px(context, 53));
		setHeight(Utils.dip2px(context, 28));
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// A single GradientDrawable is kept so updateState can change its stroke colour without
		// replacing the background.
		background = new GradientDrawable();
		background.setCornerRadius(Utils.dip2px(context, 3));
		background.setColor(Color.TRANSPARENT);
		setBackgroundDrawable(background);
		// This gives each new item the grey, unselected look.
		updateState(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateState(selected);
	}

	private void updateState(boolean selected) {
		// setSelected may run from the TextView constructor, before the background exists
		if (background == null) {
			return;
		}
		int color = Color.parseColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
		setTextColor(color);
		// The border and the text always share the same colour.
		background.setStroke(Utils.dip2px(getContext(), 1), color);
	}
}
