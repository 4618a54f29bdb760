package viva.reader.activity;

class MagshowCheckHideProgressTask implements Runnable {
    final MagshowCheckActivity activity;
    MagshowCheckHideProgressTask(MagshowCheckActivity magshowCheckActivity) {
        this.activity = magshowCheckActivity;
    }

    /**
     * 8 is View.GONE, so the loading view also stops taking layout space.
     */
    public void run() {
        this.activity.loadingView.setVisibility(8);
    }
}
