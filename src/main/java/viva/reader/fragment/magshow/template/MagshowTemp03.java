/*
 * Builds a one-photo page from magshow_temp03 without inflatePage: it reads the host and the
 * arguments itself. It finds the photo, its overlay and its focus frame, then gives page touches
 * and the photo's layout and focus events to listeners holding this fragment. The fields stay
 * package-visible for those listeners.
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
 * 模板三：一张图带焦点框，标题和正文在图下。参数是该页的页面数据(photo、title、text)。
 */
public class MagshowTemp03 extends MagshowTempBase {

	MagshowMakeActivity hostActivity;
	MagshowMakeActivity topBarContainer;
	Bundle templateData;

	ImageView photoView;
	Bitmap photoBitmap;
	TouchListener photoTouchListener;
	View photoOverlay;
	View photoFocusFrame;

	boolean isMoved = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A host other than MagshowMakeActivity makes this cast throw ClassCastException.
		hostActivity = (MagshowMakeActivity) getActivity();
		topBarContainer = hostActivity;
		templateData = getArguments();
		View view = inflater.inflate(R.layout.magshow_temp03, container, false);
		view.setOnTouchListener(new Temp03TopBarTouchListener(this));

		photoView = (ImageView) view.findViewById(R.id.magshow_temp_photo);
		photoOverlay = view.findViewById(R.id.magshow_temp_photo_overlay);
		photoFocusFrame = view.findViewById(R.id.magshow_temp_photo_frame);
		photoView.getViewTreeObserver().addOnGlobalLayoutListener(new Temp03LayoutListener(this));
		photoView.setOnFocusChangeListener(new Temp03FocusListener(this));
		// The layout must contain magshow_temp_title and magshow_temp_text, which bindPageTexts
		// looks up in this view.
		bindPageTexts(view, hostActivity, templateData);
		return view;
	}
}
