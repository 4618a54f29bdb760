package viva.reader.mine.activity;

import java.util.TimerTask;

/**
 * Fires on debounceTimer's thread after the debounce delay and clears the pending flag.
 */
class ResetFlagTask extends TimerTask {

    private final MeMessageHandler handler;

    ResetFlagTask(MeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.hasPendingRefresh = false;
    }
}
