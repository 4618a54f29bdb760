/*
 * On a 200 response with a non-empty body, parses person info into the activity's personInfo and
 * posts PersonInfoRefreshTask to the main looper to redraw the views. Other responses are dropped
 * without any message.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.JsonDataParser;
import viva.reader.util.Log;

class PersonInfoCallback implements VivaHttpRequest.OnHttpCallback {
    final TaCommunityActivity activity;

    PersonInfoCallback(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
        int responseCode = vivaHttpResponse.getResponseCode();
        if (responseCode != 200) {
            return;
        }

        byte[] body = vivaHttpResponse.getBytes();
        if (body == null || body.length <= 0) {
            return;
        }
        String content = new String(body);
        Log.d("请求个人信息info", "getUserInfo_content" + content);
        // Runs before parsing, so the static field keeps the experience value from before this
        // response.
        TaCommunityActivity.experience = activity.personInfo.mExperence;
        JsonDataParser.parsePersonInfo(content, activity.personInfo);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PersonInfoRefreshTask(this));
    }
}
