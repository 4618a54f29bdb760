package viva.reader.fragment.search;

import viva.reader.network.HttpHelper;

/**
 * Uses the same submitSub call as the subscribe task. The returned flag is unboxed and tested, but
 * nothing follows from it.
 */
class UnsubscribeSubmitRunnable implements Runnable {
    final SubscribeClickListener owner;

    UnsubscribeSubmitRunnable(SubscribeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((new HttpHelper()).submitSub(this.owner.subscription).getData()){;}
    }
}
