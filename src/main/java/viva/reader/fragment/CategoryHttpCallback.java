package viva.reader.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import viva.reader.bean.SelfMediaCategoryEntry;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.JsonDataParser;

/**
 * Handles the category-list response. The response is parsed on the calling thread; the list is
 * filled and the UI refreshed on the main looper.
 */
class CategoryHttpCallback implements VivaHttpRequest.OnHttpCallback {
    final MediaDiscoverFragment fragment;

    CategoryHttpCallback(MediaDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    public void OnHttpCallback(VivaHttpResponse mHttpResponse) {
        if (mHttpResponse.getResponseCode() == 200) {
            // An empty body counts as a failure, the same as a status other than 200.
            String response = new String(mHttpResponse.getBytes());
            if (TextUtils.isEmpty(response)) {
                this.fragment.onLoadFailed();
            } else {
                ArrayList<SelfMediaCategoryEntry> tempList = new ArrayList<>();
                // A mediaType of 102 uses the magazine category parser. Every other type uses the
                // self-media parser.
                if (this.fragment.mediaType == 102) {
                    JsonDataParser.parseMagCategoryEntry(response, tempList);
                } else {
                    JsonDataParser.parseSelfmediaCategoryEntry(response, tempList);
                }
                // If parsing yields nothing, the load fails and categoryList keeps its previous
                // contents.
                if (tempList.size() < 1) {
                    this.fragment.onLoadFailed();
                    return;
                } else {
                    // The list is replaced only when parsing produced at least one category, on
                    // the main thread in the same step that notifies its adapter.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            fragment.categoryList.clear();
                            fragment.categoryList.addAll(tempList);
                            new CategoryLoadedRunnable(CategoryHttpCallback.this).run();
                        }
                    });
                }
            }
        } else {
            this.fragment.onLoadFailed();
        }
        // This line is reached on every path except the empty-parse return above.
        this.fragment.isLoading = false;
    }
}
