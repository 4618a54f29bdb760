/*
 * Parses a user-profile response into the activity's personInfo and friends count, then posts
 * UserInfoRefreshTask to the main looper. It acts only on HTTP 200 with a non-empty body. Status,
 * nickname, head icon, level, title and goods come from data.user, while friends and background
 * come from data itself. A missing key or wrong type throws a JSONException, which is printed, and
 * the refresh is not posted. Fields set before the failing key keep their new values.
 */
package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.Log;

class UserInfoCallback implements VivaHttpRequest.OnHttpCallback {
    final TaCommunityActivity activity;

    UserInfoCallback(TaCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse vivaHttpResponse) {
        int status = vivaHttpResponse.getResponseCode();
        if (status == 200) {
            byte[] bs = vivaHttpResponse.getBytes();
            if (bs != null && bs.length > 0) {
                String responseText = new String(bs);
                Log.d("请求个人信息info", "getUserInfo_content" + responseText);
                try {
                    // Copies the previous experience into the static field before any new profile
                    // value is read.
                    TaCommunityActivity.experience = activity.personInfo.mExperence;
                    JSONObject jsonObject = new JSONObject(responseText);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject userJson = data.getJSONObject("user");
                    activity.personInfo.mType = userJson.getInt("status");
                    activity.personInfo.mNickname = userJson.getString("nickName");
                    activity.personInfo.mImgUrl = userJson.getString("headIcon");
                    activity.personInfo.mLevel = userJson.getInt("lvl");
                    activity.personInfo.mTitle = userJson.getString("title");
                    activity.friends = data.getInt("friends");
                    // The friends count is also copied into personInfo.isFriend, so both hold the
                    // same int.
                    activity.personInfo.isFriend = activity.friends;
                    activity.personInfo.mBgUrl = data.getString("background");

                    JSONArray goodsArray = userJson.getJSONArray("goods");
                    // goods fills up to two slots: element 0 goes to mUpper and element 1 to
                    // mMiddle. With 2 items, both are set through the fall-through. With 1, only
                    // mUpper is set and mMiddle keeps its old values. With 0 or more than 2, both
                    // slots are cleared.
                    switch (goodsArray.length()) {
                        case 2:
                            JSONObject secondObject = goodsArray.getJSONObject(1);
                            // The id is read as an int and stored as text; for example, 42 becomes
                            // "42".
                            activity.personInfo.mMiddle.mPropertyId = "" + secondObject.getInt("id");
                            activity.personInfo.mMiddle.mImageUrl = secondObject.getString("img");
                            activity.personInfo.mMiddle.mType = secondObject.getInt("type");
                            //$FALL-THROUGH$
                        case 1:
                            JSONObject firstObject = goodsArray.getJSONObject(0);
                            activity.personInfo.mUpper.mPropertyId = "" + firstObject.getInt("id");
                            activity.personInfo.mUpper.mImageUrl = firstObject.getString("img");
                            activity.personInfo.mUpper.mType = firstObject.getInt("type");
                            break;
                        default:
                            // mName is reset only on this path; the one- and two-item cases do not
                            // set it.
                            activity.personInfo.mUpper.mPropertyId = "";
                            activity.personInfo.mUpper.mName = "";
                            activity.personInfo.mUpper.mImageUrl = "";
                            activity.personInfo.mUpper.mType = 0;
                            activity.personInfo.mMiddle.mPropertyId = "";
                            activity.personInfo.mMiddle.mName = "";
                            activity.personInfo.mMiddle.mImageUrl = "";
                            activity.personInfo.mMiddle.mType = 0;
                            break;
                    }
                    // The refresh is posted only after every field is assigned, so updateViews
                    // sees the whole parsed profile.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new UserInfoRefreshTask(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
