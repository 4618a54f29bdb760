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
 * The templates with two photos, each with its share and publish bar (MagshowTemp01, 02, 05).
 */
abstract class MagshowTwoPhotoTemp extends MagshowTempBase {

	MagshowMakeActivity activity;
	Bundle photoPaths;

	ImageView photo1View;
	ImageView photo2View;
	Bitmap photo1Bitmap;
	Bitmap photo2Bitmap;
	TouchListener photo1TouchListener;
	TouchListener photo2TouchListener;
	View photo1ShareBar;
	View photo1PublishBar;
	View photo2ShareBar;
	View photo2PublishBar;

	/**
	 * Takes the host activity and the page data, inflates layout and finds the two photos and
	 * their bars in it.
	 */
	final View inflatePage(LayoutInflater inflater, ViewGroup container, int layout) {
		activity = (MagshowMakeActivity) getActivity();
		photoPaths = getArguments();
		View view = inflater.inflate(layout, container, false);
		photo1View = (ImageView) view.findViewById(R.id.magshow_temp_photo1);
		photo2View = (ImageView) view.findViewById(R.id.magshow_temp_photo2);
		photo1ShareBar = view.findViewById(R.id.magshow_temp_photo1_share);
		photo1PublishBar = view.findViewById(R.id.magshow_temp_photo1_publish);
		photo2ShareBar = view.findViewById(R.id.magshow_temp_photo2_share);
		photo2PublishBar = view.findViewById(R.id.magshow_temp_photo2_publish);
		return view;
	}
}
