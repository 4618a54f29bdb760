/*
 * Calls a listener repeatedly on its own thread, once every interval milliseconds, until stop
 * interrupts that thread. start must be called before stop, since stop uses the thread that start
 * creates. The listener can be swapped from any thread while the loop runs.
 */
package com.solnorix.utils;

/*
   data statistics util
    set listener to get record info
 */
public class DataStatistics implements Runnable {

    /**
     * volatile, so a listener set or cleared from another thread is seen by the loop on its next
     * pass.
     */
    private volatile ReportListener reportListener = null;
    private Thread thread;
    private long interval;

    public DataStatistics(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Copying the field into a local keeps a stop that lands between the null check
                // and the call from dereferencing null.
                ReportListener listener = reportListener;
                if (listener != null) {
                    listener.onInfoReport();
                }

                // The callback runs before the first sleep, so the first report happens right
                // after start. An interrupt during the sleep ends the loop.
                Thread.sleep(interval);
            }
        } catch (InterruptedException e) {
        }
    }

    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        reportListener = null;
        thread.interrupt();
        try {
            // Blocks the caller until the loop thread has finished.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface ReportListener {
        void onInfoReport();
    }
}
