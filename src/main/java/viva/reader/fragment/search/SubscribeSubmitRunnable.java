package viva.reader.fragment.search;

import viva.reader.network.HttpHelper;

/**
 * Posts the subscription after a local subscribe. The returned flag is unboxed and tested, but
 * nothing follows from it.
 */
class SubscribeSubmitRunnable implements Runnable {
    final SubscribeClickListener owner;

    SubscribeSubmitRunnable(SubscribeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ((new HttpHelper()).submitSub(this.owner.subscription).getData()){;}
    }
}
