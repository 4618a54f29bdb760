package viva.reader.fragment.magshow.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.MagshowMakeActivity;

/**
 * What the page templates MagshowTemp01 to 06 share: the title and text boxes under the photos
 * and the count of moves their touch listeners keep.
 */
abstract class MagshowTempBase extends Fragment {

	private TextView titleView;
	private TextView textView;

	int moveCount = 0;

	/**
	 * Finds the title and text boxes in view and binds them to the page data's title and text.
	 */
	final void bindPageTexts(View view, MagshowMakeActivity host, Bundle pageData) {
		titleView = (TextView) view.findViewById(R.id.magshow_temp_title);
		textView = (TextView) view.findViewById(R.id.magshow_temp_text);
		host.bindPageText(pageData, "title", titleView);
		host.bindPageText(pageData, "text", textView);
	}

	/**
	 * 去掉文字的编辑框背景
	 */
	void hideTvBg() {
		titleView.setBackgroundResource(0);
		textView.setBackgroundResource(0);
	}
}
