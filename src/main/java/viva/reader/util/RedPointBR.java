/*
 * Updates a red-dot view and, for one point type, an unread-count view whenever the fixed header
 * broadcast action arrives. It compares the award id and latest activity title held in the app
 * config with the values stored in SharedPreferencesUtil. When either has changed, it stores the
 * new value and clears its clicked flag. resetRedPoint runs the same logic directly, without a
 * real broadcast.
 */
package viva.reader.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import viva.reader.app.VivaApplication;

public class RedPointBR extends BroadcastReceiver{

	private TextView countView;
	private View pointView;
	/**
	 * Only the value 5 adds the count display; every other value updates the dot alone.
	 */
	private int pointType;
	/**
	 * 显示红点；pointType 为 5 时同时显示消息数
	 */
	public RedPointBR(TextView countView, View pointView, int pointType) {
		super();
		this.countView = countView;
		this.pointView = pointView;
		this.pointType = pointType;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		VivaLog.d("RedPointBR", "onReceive()");
		if (intent != null && "viva.reader.three_view_header_broadcast_final".equals(intent.getAction())) {
			VivaLog.d("RedPointBR", "flag: " + pointType + " sys: " + VivaApplication.config.getSysMsgCount() + " dynamicMessageCount: " + VivaApplication.config.getDynamicMessageCount());
			// A new award id clears its clicked flag and always shows the dot, and the stored
			// title is also refreshed if it differs.
			if(VivaApplication.config.getAwardId() != SharedPreferencesUtil.getAwardId()){
				SharedPreferencesUtil.setAwardIdClicked(false);
				SharedPreferencesUtil.setAwardId(VivaApplication.config.getAwardId());
				// The stored title must be non-null, because equals is called on it.
				if(!SharedPreferencesUtil.getLatestActivityTitle().equals(VivaApplication.config.getLatestActivityTitle())){
					SharedPreferencesUtil.setLatestActivityTitleClicked(false);
					SharedPreferencesUtil.setLatestActivityTitle(VivaApplication.config.getLatestActivityTitle());
				}
				pointView.setVisibility(View.VISIBLE);
			}else{
				// With an unchanged award id and title, the dot is hidden only when both the title
				// and the award have been marked clicked.
				if(SharedPreferencesUtil.getLatestActivityTitle().equals(VivaApplication.config.getLatestActivityTitle())){
					if(SharedPreferencesUtil.getLatestActivityTitleClicked()){
						if(SharedPreferencesUtil.getAwardIdClicked()){
							pointView.setVisibility(View.GONE);
						}else{
							pointView.setVisibility(View.VISIBLE);
						}
					}else{
						pointView.setVisibility(View.VISIBLE);
					}
				}else{
					SharedPreferencesUtil.setLatestActivityTitleClicked(false);
					SharedPreferencesUtil.setLatestActivityTitle(VivaApplication.config.getLatestActivityTitle());
					pointView.setVisibility(View.VISIBLE);
				}
			}
			switch (pointType) {
			case 5:
				// The count is system messages plus dynamic messages. 1 to 9 is padded with spaces
				// (7 shows as " 7 "), 10 to 99 is shown as is, and above 99 shows "99+". Zero or
				// less hides the view.
				int number = VivaApplication.config.getSysMsgCount() + VivaApplication.config.getDynamicMessageCount();
				if (number > 0) {
					countView.setVisibility(View.VISIBLE);
					if (number <= 9) {
						countView.setText(" " + number + " ");
					} else if (number <= 99) {
						countView.setText(number + "");
					} else {
						countView.setText("99+");
					}
				} else {
					countView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		} 
	}
	
	public void resetRedPoint(Context context) {
		// Passes an Intent built with the same action so the action check in onReceive passes.
		onReceive(context, new Intent("viva.reader.three_view_header_broadcast_final"));
	}

}
