/*
 * HTTP callback that shows the network-image error tip when the status is not 200, or when a 200
 * carries null or zero bytes. A 200 response with data triggers nothing here.
 */
package viva.reader.mine.activity;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class ImageErrorCallback implements VivaHttpRequest.OnHttpCallback {

    private final MeActivityMe activity;

    ImageErrorCallback(MeActivityMe me) {
        this.activity = me;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] data = response.getBytes();
            if (data == null || data.length <= 0) {
                activity.showTipMessage(R.string.me_net_image_error);
            }
        } else {
            activity.showTipMessage(R.string.me_net_image_error);
        }
    }
}
