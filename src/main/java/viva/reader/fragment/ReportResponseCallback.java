/*
 * Turns the reply to a report request into a toast on the main looper. A JSON "code" of 0 shows
 * success, while an empty body or a non-200 status shows failure. Any other code shows nothing,
 * and unparsable JSON only prints a stack trace.
 */
package viva.reader.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class ReportResponseCallback implements VivaHttpRequest.OnHttpCallback{

    final ReportFragment fragment;

    ReportResponseCallback(ReportFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if(response.getResponseCode() == 200){
            String result = new String(response.getBytes());
            if(TextUtils.isEmpty(result)){
                new Handler(Looper.getMainLooper()).post(new ReportFailToastTask(this));
            }else{
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt returns 0 when "code" is missing or not numeric, so such a reply also
                    // counts as success.
                    int code = json.optInt("code");
                    if(code == 0){
                        new Handler(Looper.getMainLooper()).post(new ReportSucceedToastTask(this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            new Handler(Looper.getMainLooper()).post(new ReportErrorToastTask(this));
        }
    }
}
