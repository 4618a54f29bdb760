/*
 * Handler that redraws its TimerWidget. Message 1002 invalidates the widget, and every message
 * then goes on to the base Handler.
 */
package viva.reader.widget;

import android.os.Handler;
import android.os.Message;

class TimerWidgetHandler extends Handler {

    public void handleMessage(Message msg) {
        if (msg.what == 1002)
            widget.invalidate();
        super.handleMessage(msg);
    }

    TimerWidgetHandler(TimerWidget widget) {
        super();
        this.widget = widget;
    }

    final TimerWidget widget;
}
