/*
 * Handles the result of Youzan user registration. Failure shows the error message in a short
 * toast. Success loads the stored url in the browser and hides its top bar.
 */
package viva.reader.activity;

import android.widget.Toast;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

class YouzanRegisterCallback implements OnRegister {
    final YouzanActivity activity;
    final String url;
    
    YouzanRegisterCallback(YouzanActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailed(QueryError error) {
        Toast.makeText(activity, error.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        // The url loads only after registration succeeds; on failure the browser stays on its
        // current page.
        activity.browser.loadUrl(url);
        activity.browser.hideTopbar(true);
    }
}
