package viva.reader.recordset.activity;

/**
 * Hides the editor's loading state, and does nothing when editFragment is null.
 */
class HideLoadingRunnable implements Runnable {

    final CreateArticleActivity activity;

    HideLoadingRunnable(CreateArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.editFragment != null)
            activity.editFragment.hideLoading();
    }
}
