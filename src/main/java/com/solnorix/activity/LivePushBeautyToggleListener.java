/*
 * Toggles the live push beauty filter from its icon. The idle flag records whether the filter is
 * on and picks the matching icon and a level of 7 or 0. The pusher then applies that level
 * together with the current style.
 */
package com.solnorix.activity;

import android.view.View;
import android.widget.Toast;

import com.solnorix.utils.Utils;

/**
 * 点击开启/关闭 美颜
 */
class LivePushBeautyToggleListener implements View.OnClickListener {
    
    final LivePushActivity activity;

    LivePushBeautyToggleListener(LivePushActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (!activity.idle) {
            activity.idle = true;
            activity.beautyIcon.setImageResource(Utils.getDrawableId(activity, "player_record_beauty_on"));
            activity.beautyLevel = 7;
        } else {
            activity.idle = false;
            activity.beautyIcon.setImageResource(Utils.getDrawableId(activity, "player_record_beauty_off"));
            activity.beautyLevel = 0;
        }
        
        // With no pusher, the icon and level still change; a false result from the pusher brings
        // up a toast saying the device cannot support the filter.
        if (null != activity.pusher && !activity.pusher.setBeautyFilter(activity.beautyLevel, activity.beautyStyle)) {
            Toast.makeText(activity, "当前机型的性能无法支持美颜功能", Toast.LENGTH_SHORT).show();
        } 
    }
}
