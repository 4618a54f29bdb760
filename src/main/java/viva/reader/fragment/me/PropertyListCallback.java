/*
 * Handles the property list response. It dismisses the global progress dialog and, on status 200,
 * parses the JSON into the fragment's lists, then posts a PropertySelectionApplier to the main
 * thread. Other statuses show a network error tip.
 */
package viva.reader.fragment.me;

import android.os.Handler;
import android.os.Looper;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;
import viva.reader.util.VivaLog;

class PropertyListCallback implements VivaHttpRequest.OnHttpCallback {
    final PropertyShopFragment fragment;

    PropertyListCallback(PropertyShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse httpResponse) {
        // Dismissed first, so the progress dialog closes on failure too.
        VivaApplication.config.dismissDialogP();

        int responseCode = httpResponse.getResponseCode();
        if (responseCode == 200) {
            byte[] fromServer = httpResponse.getBytes();
            String jsonStr = new String(fromServer);
            VivaLog.d("PropertyShopFragment", "" + jsonStr);
            // Parsing finishes before the applier is posted, because the applier reads
            // boughtItems.
            fragment.parsePropertyJson(jsonStr);

            Handler h = new Handler(Looper.getMainLooper());
            h.post(new PropertySelectionApplier(this));
        } else {
            fragment.activity.showTipMessage(R.string.error_net);
        }
    }
}
