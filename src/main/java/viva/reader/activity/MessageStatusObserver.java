/*
 * RxJava observer that sends a message-status request on every emitted tick. Completion and errors
 * are ignored.
 */
package viva.reader.activity;

import io.reactivex.observers.DisposableObserver;

import viva.reader.util.VivaHttpUtil;

class MessageStatusObserver extends DisposableObserver {
    final TabHome home;

    MessageStatusObserver(TabHome home) {
        super();
        this.home = home;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(Object item) {
        // Items are cast to Long, but the tick value is not used by the sync.
        Long tick = (Long) item;
        syncMessageStatus(tick);
    }

    public void syncMessageStatus(Long tick) {
        VivaHttpUtil.getMessagesStatus(true);
    }
}
