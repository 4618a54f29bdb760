/*
 * On gaining focus, sends a pingback with e1001 set to 1, schedules the author field's cursor to
 * move to its end, and deletes any file at SHARE_IMG_PATH. Losing focus does nothing.
 */
package viva.reader.activity;

import android.os.Handler;
import android.view.View;

import java.io.File;

import viva.reader.app.ShareConfig;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class DayLabelFocusListener implements View.OnFocusChangeListener {
    final DayLabelActivity activity;

    DayLabelFocusListener(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PingBackBean bean = new PingBackBean("100000003", "", "10000", "");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e1000", activity.calendar.id + "");
            extra.setMap("e1001", "1");
            bean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(bean, activity);
            // The selection move is posted with a 50 ms delay on the current looper, so it runs in
            // a later message instead of inside this focus callback.
            new Handler().postDelayed(new DayLabelSelectionRunnable(this), 50);
            File file = new File(ShareConfig.SHARE_IMG_PATH);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
