/*
 * Handler that shows, in the loading circle, the step given by each message's what code. A null
 * message is ignored.
 */
package viva.reader.widget;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final Loading_circle circle;

    LoadingHandler(Loading_circle circle) {
        super();
        this.circle = circle;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(message != null) {
            this.circle.showStep(message.what);
        }

    }
}
