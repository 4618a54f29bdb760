/*
 * HTTP callback that ignores every response, including its status code and body.
 */
package viva.reader.util;

import viva.reader.network.VivaHttpRequest;
import viva.reader.network.VivaHttpResponse;

final class EmptyUploadCallback implements VivaHttpRequest.OnHttpCallback {
    @Override
    public void OnHttpCallback(VivaHttpResponse response) {
    }
}
