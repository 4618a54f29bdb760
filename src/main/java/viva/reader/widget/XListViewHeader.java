/*
 * Refresh header whose visible part is a container inflated from xlistview_header. The container
 * is added at height 0 and bottom-aligned, so raising its height reveals it from the bottom up.
 * XListView sets this height on each drag step and animation frame and reads it back through
 * getVisiableHeight. The header also keeps the last refresh timestamp and a GIF in the loading
 * area; setState resets the GIF when entering refreshing, and stopLoading stops it.
 */
package viva.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import viva.reader.R;

/**
 * 列表下拉刷新
 */
public class XListViewHeader extends LinearLayout {
	private LinearLayout container; 
	private int state = STATE_NORMAL; 
	private TextView timeText; 

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private long lastRefreshTime; // 上次刷新记录时间
	private final int maxHeight = 180; // 最大高度
	private LinearLayout loadingLayout; 

	private GifDrawable gifDrawable = null; // gif图对象

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Zero initial height keeps the header hidden until XListView raises it.
		LayoutParams lap = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header,
				null);
		addView(container, lap);
		setGravity(Gravity.BOTTOM);
		timeText = (TextView) findViewById(R.id.xlistview_header_time);
		loadingLayout = (LinearLayout) findViewById(R.id.xlistview_header_loading_layout);
		
		initGif(context);
	}

	public TextView getReflushTime() {
		return timeText;
	}

	public void setReflushTime(TextView timeText) {
		this.timeText = timeText;
	}

	public long getmTime() {
		return lastRefreshTime;
	}

	public void setmTime(long time) {
		lastRefreshTime = time;
	}

	public void setState(int state) {
		// Repeated calls with the same state return early, so move events do not reset the GIF.
		if (state == this.state) {
			return;
		}
		// Any state change first stops the GIF, so leaving the refreshing state halts it; entering
		// refreshing then resets it.
		stopLoading();
		switch (state) {
		case STATE_NORMAL: // 正常
			
			break;
		case STATE_READY: // 准备松手释放
			if (this.state != STATE_READY) {
			}
			break;
		case STATE_REFRESHING: // 刷新中
			
			if (gifDrawable != null){
				gifDrawable.reset();
			}
			break;
		default:
		}
		// The time text is left as the list set it from getmTime.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights from upward drags are clamped, so a computed -15 becomes 0.
		if (height < 0) {
			height = 0;
		}

		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// This returns the laid-out height, so a value set by setVisiableHeight shows here only
		// after the next layout pass.
		return container.getHeight();
	}

	private void initGif(Context context){
		try {
			// If the GIF cannot be decoded, gifDrawable stays null, the loading area keeps its
			// inflated children, and the later stop and reset calls are skipped by their null
			// checks.
			gifDrawable = new GifDrawable(getResources(), R.drawable.xlistview_loading_gif);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(gifDrawable != null){
			gifDrawable.stop();
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(gifDrawable);
			// The loading area's inflated children are replaced by a single ImageView that holds
			// the stopped GIF.
			loadingLayout.removeAllViews();
			loadingLayout.addView(imageView);
		}
	}
	
	public void stopLoading(){
		if (gifDrawable != null ) {
			gifDrawable.stop();
		}
	}
}
