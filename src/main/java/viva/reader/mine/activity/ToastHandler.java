/*
 * Handler for the login screen that shows msg.obj as a text toast. Every message it receives must
 * carry a String in obj, whatever its what value.
 */
package viva.reader.mine.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class ToastHandler extends Handler {
    final UserLoginActivityNew activity;

    ToastHandler(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void handleMessage(Message msg) {
        ToastUtils.instance().showTextToast((String) msg.obj);
    }
}
