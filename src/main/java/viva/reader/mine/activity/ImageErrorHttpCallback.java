/*
 * Checks the reply to an image request from the login screen. It shows the network image error tip
 * when the status is not 200 or the body is null or empty. A non-empty 200 body is left alone
 * here.
 */
package viva.reader.mine.activity;

import viva.reader.R;
import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class ImageErrorHttpCallback implements  VivaHttpRequest.OnHttpCallback {
    final UserLoginActivityNew activity;

    ImageErrorHttpCallback(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void OnHttpCallback(VivaHttpResponse response) {
        if (response.getResponseCode() == 200) {
            byte[] b_result = response.getBytes();
            if (b_result == null || b_result.length <= 0) {
                this.activity.showTipMessage(R.string.me_net_image_error);
            }
        } else {
            this.activity.showTipMessage(R.string.me_net_image_error);
        }
    }
}
