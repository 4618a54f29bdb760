/*
 * Builds the back cover page from magshow_back_cover and gives every touch on its root view to a
 * BackCoverTouchListener that holds this fragment. The fields below are package-visible, so
 * classes in this package that get the fragment can read and change them.
 */
package viva.reader.fragment.magshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * 杂志秀封底，没有可编辑的内容，点击切换顶栏
 */
public class MagshowBackCoverFragment extends Fragment {

	MagshowMakeActivity hostActivity;

	boolean isMoving = false;
	int moveCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a MagshowMakeActivity; under any other activity this cast throws
		// ClassCastException.
		hostActivity = (MagshowMakeActivity) getActivity();
		View view = inflater.inflate(R.layout.magshow_back_cover, container, false);
		view.setOnTouchListener(new BackCoverTouchListener(this));
		return view;
	}
}
