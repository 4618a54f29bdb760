/*
 * Runs on the UI thread on behalf of ProgressUpdateThread and maps its state code to one
 * MagRemitFragment view change. Codes outside 1–5 do nothing.
 */
package viva.reader.fragment;

class ProgressStateRunnable implements Runnable {
    final ProgressUpdateThread owner;

    ProgressStateRunnable(ProgressUpdateThread owner) {
        this.owner = owner;
    }

    public void run() {
        // State codes passed to runOnMainThread
        switch (owner.position) {
            case 1:
                this.owner.fragment.showProgress();
                return;
            case 2:
                this.owner.fragment.hideProgress();
                return;
            case 3:
                this.owner.fragment.showNetError();
                return;
            case 4:
                this.owner.fragment.hideNetError();
                return;
            case 5:
                this.owner.fragment.updateView();
                return;
            default:
                return;
        }
    }
}
