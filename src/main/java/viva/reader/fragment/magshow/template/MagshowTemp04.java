/*
 * Builds a page with two photos from magshow_temp04, each photo with its own overlay and focus
 * frame. It reads the host and the arguments directly instead of using inflatePage. Page touches
 * go to Temp04TopBarTouchListener. Each photo has a layout listener, and focus goes to
 * Temp04FocusListener for the first photo and Temp04SecondFocusListener for the second. These
 * listeners all receive this fragment, so the package-visible fields are their way to the views,
 * bitmaps and touch listeners.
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
 * 模板四：两张带焦点框的图，标题和正文。参数是该页的页面数据(photo_01、photo_02、title、text)。
 */
public class MagshowTemp04 extends MagshowTempBase {

	MagshowMakeActivity hostActivity;
	MagshowMakeActivity topBarContainer;
	Bundle templateData;

	ImageView firstPhotoView;
	ImageView secondPhotoView;
	/**
	 * Bitmaps and touch listeners are kept per photo, so the two photos can be handled separately.
	 */
	Bitmap firstPhotoBitmap;
	Bitmap secondPhotoBitmap;
	TouchListener firstTouchListener;
	TouchListener secondTouchListener;
	View firstPhotoOverlay;
	View firstPhotoFocusFrame;
	View secondPhotoOverlay;
	View secondPhotoFocusFrame;

	boolean isMoved = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		hostActivity = (MagshowMakeActivity) getActivity();
		topBarContainer = hostActivity;
		templateData = getArguments();
		View view = inflater.inflate(R.layout.magshow_temp04, container, false);
		view.setOnTouchListener(new Temp04TopBarTouchListener(this));

		firstPhotoView = (ImageView) view.findViewById(R.id.magshow_temp_photo1);
		secondPhotoView = (ImageView) view.findViewById(R.id.magshow_temp_photo2);
		firstPhotoOverlay = view.findViewById(R.id.magshow_temp_photo1_overlay);
		firstPhotoFocusFrame = view.findViewById(R.id.magshow_temp_photo1_frame);
		secondPhotoOverlay = view.findViewById(R.id.magshow_temp_photo2_overlay);
		secondPhotoFocusFrame = view.findViewById(R.id.magshow_temp_photo2_frame);
		// Global layout callbacks fire after layout passes, when the photo views have their
		// measured size.
		firstPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new Temp04FirstLayoutListener(this));
		secondPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new Temp04SecondLayoutListener(this));
		firstPhotoView.setOnFocusChangeListener(new Temp04FocusListener(this));
		secondPhotoView.setOnFocusChangeListener(new Temp04SecondFocusListener(this));
		// Runs after every view above has been found; it needs magshow_temp_title and
		// magshow_temp_text in this layout.
		bindPageTexts(view, hostActivity, templateData);
		return view;
	}
}
