/*
 * HTTP callback whose handler does nothing, so every response, successful or failed, is discarded.
 */
package viva.reader.mine.activity;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

class EmptyHttpCallback implements VivaHttpRequest.OnHttpCallback {

    private final UserLoginActivityNew activity;

    EmptyHttpCallback(UserLoginActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
    }
}
