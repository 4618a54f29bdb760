/*
 * Handler for the bind fragment, bound to the looper of the thread that constructs it. Message 6
 * shows the loading dialog on the fragment's activity. Message 11 passes a WXUtil.WXUserInfo from
 * msg.obj to onWechatUserInfo and then clears VivaApplication.WX_CODE, and message 12 closes the
 * dialog. Other codes are ignored.
 */
package viva.reader.mine.fragment;

import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.util.VivaLog;
import viva.reader.wxapi.WXUtil;

class WxLoginHandler extends Handler {
    final BindAccountFragment fragment;


    WxLoginHandler(BindAccountFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what) {
            case 6:
                VivaApplication.config.showDialogP(R.string.login_loading, this.fragment.getActivity());
                break;
            case 11:
                // msg.obj must be a WXUserInfo or null; any other object throws
                // ClassCastException.
                WXUtil.WXUserInfo info = (WXUtil.WXUserInfo) msg.obj;
                if (info != null)
                {
                    this.fragment.onWechatUserInfo(info);
                    VivaLog.d("info", "用户信息"+info.toString());
                }
                // Cleared whether or not user info arrived.
                VivaApplication.WX_CODE = "";
                break;
            case 12:
                VivaApplication.config.dismissDialogP();
                break;
            default:
                break;
        }
    }
}
