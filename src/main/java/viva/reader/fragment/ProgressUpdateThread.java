/*
 * Worker thread that only forwards a MagRemitFragment state code to the UI thread. If the fragment
 * has no activity at run time, the code is dropped and no view changes.
 */
package viva.reader.fragment;

class ProgressUpdateThread extends Thread {
    final MagRemitFragment fragment;
    final int position;

    ProgressUpdateThread(MagRemitFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void run() {
        android.app.Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ProgressStateRunnable(this));
        }
    }
}
