package viva.reader.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Static handler of ShareMenuFragment. The share callbacks (WeChat, QQ, QZone, Weibo) and the
 * copy-link item send message 1 once a share has gone through; it reports the share of the
 * current ShareModel to the server. It is bound to the main looper, because ShareMenuFragment
 * creates it when the class is first loaded, which need not happen on a looper thread.
 */
class ShareMenuHandler extends Handler {

    ShareMenuHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                ShareMenuFragment.reportShareToServer();
                break;
            default:
                break;
        }
    }
}
