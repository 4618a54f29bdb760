/*
 * Handles the response to a sign-in request for one calendar day. A parsed code of "0" saves the
 * returned currency, experience, sign-in days and level to the logged-in user's row. It then sends
 * message 1 to the fragment's handler, with the position and date in a Bundle and the parsed
 * message as obj. An empty body or a non-200 status shows the signature error tip.
 */
package viva.reader.fragment.me;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.json.SignResponseMessage;
import viva.reader.json.SignResponseParse;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;

class SignResponseCallback implements VivaHttpRequest.OnHttpCallback {
    final SigneCalendarFragment fragment;
    final String date;
    final int position;

    SignResponseCallback(SigneCalendarFragment fragment, String date, int position) {
        this.fragment = fragment;
        this.date = date;
        this.position = position;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        int responseCode = httpResponse.getResponseCode();
        if (responseCode == 200) {
            byte[] data = httpResponse.getBytes();
            if (data != null && data.length > 0) {
                // The date is passed to the parser along with the body.
                SignResponseMessage sig = SignResponseParse.signResponseParse(new String(data),date);
                if ("0".equals(sig.getmCode())) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("currency",sig.getmCurrency());
                    contentValues.put("exp_scores",sig.getmExperence());
                    contentValues.put("sig_days",sig.getmSignNum());
                    contentValues.put("lvl",sig.getmLevel());
                    String loginId = Login.getLoginId(VivaApplication.getAppContext()) + "";
                    // With no activity, the database update and the message are both skipped.
                    if (fragment.activity != null) {
                        fragment.activity.getContentResolver().update(VivaDBContract.USER_URI, contentValues,"user_id =?", new String[]{loginId});
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position",position);
                        bundle.putString("date",date);
                        msg.setData(bundle);
                        msg.what = 1;
                        msg.obj = sig;
                        fragment.handler.sendMessage(msg);
                    }
                }else if(sig.getmCode()!=null&&sig.getmCode().contains("6201")){// 6201：不提示
                }else if(sig.getmCode()!=null&&sig.getmCode().contains("7401")){
                    if (fragment.activity != null) fragment.activity.showTipMessage(R.string.me_net_signature_error);
                }else if(sig.getmCode()!=null&&sig.getmCode().contains("7402")){
                    if (fragment.activity != null) fragment.activity.showTipMessage(R.string.me_net_signature_error);
                }
            }else{
                if (fragment.activity != null) fragment.activity.showTipMessage(R.string.me_net_signature_error);
            }
        }else{
            if (fragment.activity != null) fragment.activity.showTipMessage(R.string.me_net_signature_error);
        }
    }
}
