package viva.reader.fragment.community;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.Log;

/**
 * Rebuilds the theme image list from the response. The list always starts with a placeholder whose
 * id is 0 and whose URL is empty.
 */
class ThemeImageCallback implements VivaHttpRequest.OnHttpCallback {
   final RecommendThemeFragement fragment;

   ThemeImageCallback(RecommendThemeFragement fragment) {
      this.fragment = fragment;
   }

   public void OnHttpCallback(VivaHttpResponse response) {
      // The loading views are hidden through the main looper before the code is checked, so they
      // go away on success and on failure.
      int responseCode = response.getResponseCode();
      (new Handler(Looper.getMainLooper())).post(new HideLoadingRunnable(this));
      // Any non-200 code resets the list to the placeholder alone. A 200 with an empty body leaves
      // the list untouched.
      if(responseCode == 200) {
         byte[] bytes = response.getBytes();
         if(bytes != null && bytes.length > 0) {
            String content = new String(bytes);
            Log.d("请求个人信息info", "getUserInfo_content" + content);

            try {
               JSONArray data = (new JSONObject(content)).getJSONArray("data");
               // The new list is built here. It replaces imageList on the main thread, in the same
               // step that notifies the adapter, and only while the fragment has an activity.
               final List<RecommendThemeFragement.ImageInfo> images = new ArrayList<RecommendThemeFragement.ImageInfo>();
               // the first entry is always an empty placeholder
               RecommendThemeFragement.ImageInfo placeholder = this.fragment.new ImageInfo();
               placeholder.id = 0;
               placeholder.mImageUrl = "";
               images.add(placeholder);

               for(int i = 0; i < data.length(); ++i) {
                  JSONObject item = data.getJSONObject(i);
                  RecommendThemeFragement.ImageInfo info = this.fragment.new ImageInfo();
                  // getInt and getString throw on a missing key. The catch then leaves imageList
                  // as it was.
                  info.id = item.getInt("id");
                  info.mImageUrl = item.getString("url");
                  images.add(info);
               }

               if(this.fragment.getActivity() != null) {
                  (new Handler(Looper.getMainLooper())).post(new Runnable() {
                     public void run() {
                        fragment.imageList.clear();
                        fragment.imageList.addAll(images);
                        new NotifyDataRunnable(ThemeImageCallback.this).run();
                     }
                  });
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

      } else {
         (new Handler(Looper.getMainLooper())).post(new ResetImageListRunnable(this));
      }
   }
}
