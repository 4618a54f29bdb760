/*
 * Builds a two-photo page from magshow_temp02 in the same order as the other two-photo templates.
 * inflatePage first fills activity, photoPaths and the photo views. Then the page touch listener
 * and the per-photo layout and focus listeners are attached, and the title and text are bound
 * last.
 */
package viva.reader.fragment.magshow.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * 模板二：左右两张图，标题和正文。参数是该页的页面数据(photo_01、photo_02、title、text)。
 */
public class MagshowTemp02 extends MagshowTwoPhotoTemp {

	MagshowMakeActivity hostActivity;

	boolean isMoving = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflatePage(inflater, container, R.layout.magshow_temp02);
		// Copies the host that inflatePage just stored; it is null before that call.
		hostActivity = activity;
		view.setOnTouchListener(new Temp02TouchListener(this));
		photo1View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp02Photo1LayoutListener(this));
		photo2View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp02Photo2LayoutListener(this));
		photo1View.setOnFocusChangeListener(new Temp02Photo1FocusListener(this));
		photo2View.setOnFocusChangeListener(new Temp02Photo2FocusListener(this));
		bindPageTexts(view, activity, photoPaths);
		return view;
	}
}
