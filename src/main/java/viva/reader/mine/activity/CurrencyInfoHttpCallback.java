/*
 * Handles the reply to a currency and level request for the profile screen. On HTTP 200 with a
 * JSON body whose code is "0", it copies currency, experience, level and sign-in days from "data"
 * into the activity's meUserInfo. It then writes the same values to the content-provider user row
 * for the logged-in id. Last, it posts a view refresh to the main looper.
 */
package viva.reader.mine.activity;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.store.VivaDBContract;

class CurrencyInfoHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final MeActivityMe activity;

    CurrencyInfoHttpCallback(MeActivityMe meActivityMe) {
        this.activity = meActivityMe;
    }

    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            String content = new String(response.getBytes());
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject objectData = jsonObject.getJSONObject("data");
                        // getInt throws JSONException when a key is missing or not numeric. The
                        // catch then skips the database write and the refresh, but fields already
                        // assigned before the failing key stay changed.
                        this.activity.meUserInfo.mCurrency = objectData.getInt("currency");
                        this.activity.meUserInfo.mExperence = objectData.getInt("experience");
                        this.activity.meUserInfo.mLevel = objectData.getInt("lvl");
                        this.activity.meUserInfo.mSignin = objectData.getInt("signin");
                        // isLimited is read only as a check; a missing or non-numeric value aborts
                        // the update like the other keys.
                        objectData.getInt("isLimited");
                        ContentValues cv = new ContentValues();
                        cv.put("currency", Integer.valueOf(this.activity.meUserInfo.mCurrency));
                        cv.put("exp_scores", Integer.valueOf(this.activity.meUserInfo.mExperence));
                        cv.put("lvl", Integer.valueOf(this.activity.meUserInfo.mLevel));
                        cv.put("sig_days", Integer.valueOf(this.activity.meUserInfo.mSignin));
                        this.activity.getContentResolver().update(VivaDBContract.USER_URI, cv, "user_id =?", new String[]{"" + Login.getLoginId(VivaApplication.getAppContext())});
                        // The refresh is posted to the main looper so refreshUserInfoViews runs on
                        // the UI thread, whichever thread delivered this callback.
                        new Handler(Looper.getMainLooper()).post(new CurrencyRefreshRunnable(this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
