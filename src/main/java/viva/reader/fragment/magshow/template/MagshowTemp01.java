/*
 * Builds a two-photo page from magshow_temp01. inflatePage must run first, because it sets
 * activity, photoPaths and both photo views, which the following lines use. A touch listener goes
 * on the page, each photo gets its own layout and focus listeners, and bindPageTexts finishes by
 * binding the title and text boxes.
 */
package viva.reader.fragment.magshow.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * 模板一：上下两张图，标题和正文。参数是该页的页面数据(photo_01、photo_02、title、text)。
 */
public class MagshowTemp01 extends MagshowTwoPhotoTemp {

	MagshowMakeActivity hostActivity;

	boolean isMoving = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflatePage(inflater, container, R.layout.magshow_temp01);
		// Copies the host that inflatePage stored; before that call activity is still null.
		hostActivity = activity;
		view.setOnTouchListener(new Temp01TouchListener(this));
		photo1View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp01Photo1LayoutListener(this));
		photo2View.getViewTreeObserver().addOnGlobalLayoutListener(new Temp01Photo2LayoutListener(this));
		photo1View.setOnFocusChangeListener(new Temp01Photo1FocusListener(this));
		photo2View.setOnFocusChangeListener(new Temp01Photo2FocusListener(this));
		bindPageTexts(view, activity, photoPaths);
		return view;
	}
}
