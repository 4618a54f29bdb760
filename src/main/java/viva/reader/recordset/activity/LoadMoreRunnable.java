package viva.reader.recordset.activity;

/**
 * Goes through the owner's activity: the collect icon is refreshed from the rebuilt collectedIds.
 */
class LoadMoreRunnable implements Runnable {
    final CollectStateRunnable owner;

    LoadMoreRunnable(CollectStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.refreshCollectState();
    }
}
