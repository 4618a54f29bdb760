/*
 * Handler whose messages carry the toast text in obj; handleMessage shows it through ToastUtils.
 */
package viva.reader.mine.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class ToastHandler2 extends Handler {
    final MeActivityMe activity;

    ToastHandler2(MeActivityMe activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a String or null; any other type throws ClassCastException here.
        String tip = (String) msg.obj;
        ToastUtils.instance().showTextToast(tip);
    }
}
