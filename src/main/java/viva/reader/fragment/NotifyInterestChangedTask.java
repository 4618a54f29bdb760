/*
 * Calls notifyDataSetChanged on the subscribed adapter. As a Runnable, the call can be posted to
 * the thread that owns that list.
 */
package viva.reader.fragment;

class NotifyInterestChangedTask implements Runnable {

    final InterestFragmentForMag fragment;

    NotifyInterestChangedTask(InterestFragmentForMag interestFragmentForMag) {
        fragment = interestFragmentForMag;
    }

    @Override
    public void run() {
        fragment.subscribedAdapter.notifyDataSetChanged();
    }
}
