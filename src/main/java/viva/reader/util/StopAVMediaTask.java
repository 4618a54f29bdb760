/*
 * Timer task that calls AndroidUtil.stopAVMedia when the timer fires.
 */
package viva.reader.util;

import java.util.TimerTask;

final class StopAVMediaTask extends TimerTask {
    @Override
    public void run() {
        AndroidUtil.stopAVMedia();
    }
}
