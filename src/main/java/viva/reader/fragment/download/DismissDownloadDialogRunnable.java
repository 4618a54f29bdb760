/*
 * Closes the fragment's progress dialog through dismissIfAdded when run, and skips the call when
 * the dialog field is null.
 */
package viva.reader.fragment.download;

class DismissDownloadDialogRunnable implements Runnable {
        private final DownloadContentFragment outerFragment;

        DismissDownloadDialogRunnable(DownloadContentFragment fragment){
            outerFragment = fragment;
        }
        public void run() {
            if (outerFragment.progressDialog != null) {
                outerFragment.progressDialog.dismissIfAdded();
            }
        }
    }
