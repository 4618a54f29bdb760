/*
 * Calls HttpHelper.sendWonderfulPartyData with an empty string when run; the fragment reference is
 * stored but not used here.
 */
package viva.reader.fragment.me;

import viva.reader.network.HttpHelper;

class WonderfulPartySendTask implements Runnable {
    final WonderfulPartyFragment fragment;

    WonderfulPartySendTask(WonderfulPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new HttpHelper().sendWonderfulPartyData("");
    }
}
