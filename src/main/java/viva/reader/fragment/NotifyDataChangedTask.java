/*
 * Calls notifyDataChanged on the fragment's grid adapter. As a Runnable, the call can be posted to
 * the thread that owns the grid.
 */
package viva.reader.fragment;

class NotifyDataChangedTask implements Runnable {

    final NewInterestFragment_mag fragment;

    NotifyDataChangedTask(NewInterestFragment_mag newInterestFragment_mag) {
        fragment = newInterestFragment_mag;
    }

    @Override
    public void run() {
        fragment.gridAdapter.notifyDataChanged();
    }
}
