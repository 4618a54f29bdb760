/*
 * Builds a single-photo page from magshow_temp06, reading the host and the arguments itself. It
 * finds the photo and its share and publish bars. It hands page touches and the photo's layout and
 * focus events to listeners given this fragment, then binds the title and text.
 */
package viva.reader.fragment.magshow.template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * 模板六：一张整页的图，标题和正文。参数是该页的页面数据(photo、title、text)。
 */
public class MagshowTemp06 extends MagshowTempBase {

	MagshowMakeActivity activity;
	MagshowMakeActivity hostActivity;
	Bundle photoPaths;

	ImageView photoView;
	Bitmap photoBitmap;
	TouchListener photoTouchListener;
	View shareBar;
	View publishBar;

	boolean isMoving = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MagshowMakeActivity) getActivity();
		hostActivity = activity;
		// The page data is read as is, so the fragment must have been given arguments before
		// creation.
		photoPaths = getArguments();
		View view = inflater.inflate(R.layout.magshow_temp06, container, false);
		view.setOnTouchListener(new Temp06TouchListener(this));

		photoView = (ImageView) view.findViewById(R.id.magshow_temp_photo);
		shareBar = view.findViewById(R.id.magshow_temp_photo_share);
		publishBar = view.findViewById(R.id.magshow_temp_photo_publish);
		photoView.getViewTreeObserver().addOnGlobalLayoutListener(new Temp06LayoutListener(this));
		photoView.setOnFocusChangeListener(new Temp06FocusListener(this));
		// Expects magshow_temp_title and magshow_temp_text in magshow_temp06.
		bindPageTexts(view, activity, photoPaths);
		return view;
	}
}
