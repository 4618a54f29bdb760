/*
 * Tracks focus on the day label content field. Gaining focus trims a stray last character, deletes
 * the share image and sends a pingback. Losing focus saves the text and its last character.
 */
package viva.reader.activity;

import android.text.Editable;
import android.view.View;

import java.io.File;

import viva.reader.app.ShareConfig;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;

class DayLabelEditFocusListener implements View.OnFocusChangeListener {
    final DayLabelActivity activity;

    DayLabelEditFocusListener(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            Editable editable = activity.contentEdit.getText();
            if (hasFocus) {
                if (editable.length() >= 1) {
                    // On focus, the last character is dropped if it differs from lastChar, so
                    // lastChar "a" with text "ba!" loses the "!". An empty lastChar drops any last
                    // character.
                    if (!activity.lastChar.equals(editable.subSequence(editable.length() - 1, editable.length()).toString())) {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }
                File file = new File(ShareConfig.SHARE_IMG_PATH);
                if (file.exists()) {
                    file.delete();
                }
                // e1001 is 0 here and 1 in DayLabelFocusListener. e1000 carries the calendar id.
                PingBackBean bean = new PingBackBean("100000003", "", "10000", "");
                PingBackExtra extra = new PingBackExtra();
                extra.setMap("e1000", activity.calendar.id + "");
                extra.setMap("e1001", "0");
                bean.setJsonBeanExtra(extra);
                PingBackUtil.JsonToString(bean, activity);
            } else {
                activity.setDayLabelText(editable.toString());
                // lastChar is stored on focus loss so the next focus gain can compare against it.
                // Empty text stores "".
                if (editable.length() > 0)
                    activity.lastChar = editable.subSequence(editable.length() - 1, editable.length())
                            .toString();
                else
                    activity.lastChar = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
