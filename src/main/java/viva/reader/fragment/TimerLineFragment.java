/*
 * Wraps a CTimeLineSeek view and turns its touch callbacks into an integer index that it passes to
 * the registered OnTimeLineSelectListener.
 */
package viva.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.widget.CTimeLineSeek;

public class TimerLineFragment extends Fragment  implements CTimeLineSeek.OnTouchingTimeChangedListener{
	public static final String TAG = TimerLineFragment.class.getSimpleName();
	private OnTimeLineSelectListener timeLineListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		RelativeLayout homeMain = (RelativeLayout) inflater.inflate(R.layout.fragment_timeline, null);
		mSeekView = (CTimeLineSeek)homeMain.findViewById(R.id.fragment_homepage_time_seek);
		mSeekView.setOnTouchingTimeChangedListener(this);

		return homeMain;
	}

	//设置时间轴监听
	public void setTimeLineListener(OnTimeLineSelectListener listener) {
		timeLineListener = listener;
	}

	@Override
	public void onTouchingTimeChanged(String theTime, int timeState) {
		if(timeLineListener != null){
			int index = 0;
			if(timeState == 0){
				index = 1;
			}else if(timeState == 23){
				index = 24;
			}else{
				index = Integer.parseInt(theTime);
			}
			timeLineListener.onCloseTimeLine(index);
		}

	}
	/**
	 * Set in onCreateView and null before it runs.
	 */
	public CTimeLineSeek mSeekView;


	public interface OnTimeLineSelectListener{
		void onCloseTimeLine(int index);
	}
}
