/*
 * Invisible activity that receives callbacks from the WeChat app. onCreate builds an IWXAPI, lets
 * it dispatch the launching intent to onReq or onResp, and finishes at once; the transparent
 * window and zeroed transitions keep it from showing. In onResp, an authorization code is saved
 * for the later token exchange, and share outcomes become toasts and a message to
 * ShareMenuFragment.mHandler.
 */
package viva.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.widget.ToastUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    final int typeAuth = 1;
    /**
     * Compared with resp.getType() so share toasts appear only for share responses.
     */
    final int typeShare = 2;
    // IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawableResource(R.color.transparent1);
        overridePendingTransition(0, 0);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, WXUtil.getWechatAPP_ID(), true);

        wxApi.handleIntent(getIntent(), this);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the wxApi built in onCreate, so an intent delivered to a live instance is routed
        // the same way.
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                if (resp.getType() == typeShare) {
                    ToastUtils.instance().shareSuccess();
                }
                // Authorization successes break here, so ShareMenuFragment.mHandler receives
                // message 1 only for other successful responses, such as shares.
                if (resp instanceof SendAuth.Resp) {
                    // 用户同意
                    VivaApplication.WX_CODE = ((SendAuth.Resp) resp).code;
                    // Saved in config so WXUtil.linkedWX can fall back to it when called with a
                    // null code.
                    VivaApplication.config.setWXCode(VivaApplication.WX_CODE);
                    break;
                }

                ShareMenuFragment.mHandler.sendEmptyMessage(1);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Only WX_CODE is cleared; the copy saved in config stays as it was.
                VivaApplication.WX_CODE = "";
                if (resp.getType() == typeShare) {
                    ToastUtils.instance().shareCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝授权
                VivaApplication.WX_CODE = "";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                if (resp.getType() == typeShare) {
                    ToastUtils.instance().shareFail();
                }
                break;
            default:
                break;
        }
    }
}
