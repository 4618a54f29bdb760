/*
 * Posted to the UI thread by CollectionCheckRunnable2 to mark the collect bar as collected, with
 * false as the second flag.
 */
package viva.reader.activity;

class SetCollectedRunnable implements Runnable {
    final CollectionCheckRunnable2 runner;

    SetCollectedRunnable(CollectionCheckRunnable2 runner) {
        this.runner = runner;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.runner.activity.collectBar.setCollected(true, false);
    }
}
