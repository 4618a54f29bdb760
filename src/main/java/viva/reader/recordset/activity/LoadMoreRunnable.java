package viva.reader.recordset.activity;

/**
 * Goes through the owner's activity. loadMore itself returns early if a load is running or no more
 * pages remain.
 */
class LoadMoreRunnable implements Runnable {
    final CollectStateRunnable owner;

    LoadMoreRunnable(CollectStateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadMore();
    }
}
