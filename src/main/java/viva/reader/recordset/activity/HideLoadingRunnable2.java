/*
 * Hides the loading view of the activity's edit fragment when one exists; with no fragment it does
 * nothing.
 */
package viva.reader.recordset.activity;

class HideLoadingRunnable2 implements Runnable {
    final RecordSetActivity activity;

    HideLoadingRunnable2(RecordSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.editTextFragment != null) {
            activity.editTextFragment.hideLoading();
        }
    }
}
