/*
 * A Runnable that sends the given data string through sendWonderfulPartyData, creating a fresh
 * HttpHelper on each run.
 */
package viva.reader.util;

import viva.reader.network.HttpHelper;

final class WonderfulPartyUploader implements Runnable {
    final String data;

    WonderfulPartyUploader(String data){
        this.data = data;
    }

    @Override
    public void run() {
        HttpHelper helper = new HttpHelper();
        helper.sendWonderfulPartyData(data);
    }
}
