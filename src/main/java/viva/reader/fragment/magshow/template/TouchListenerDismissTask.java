/*
 * Runnable run through the TouchListener's handler that sets touchMode to 3, opens a drag window
 * showing dragBitmap placed around the last touch point, clears the source view's image and drops
 * itself as the pending task.
 */
package viva.reader.fragment.magshow.template;

class TouchListenerDismissTask implements Runnable{
    final TouchListener listener;

    TouchListenerDismissTask(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.touchMode = 3;
        if(listener.dragBitmap!=null){
            // The third argument centers the bitmap vertically on touchY and lifts it 50 more, the
            // fourth centers it on touchX; example: touch (200, 500) with a 100x80 bitmap gives
            // 500-40-50 = 410 and 200-50 = 150.
            listener.dragWindow.getWindowInstance(listener.activity,listener.dragBitmap, listener.touchY-listener.dragBitmap.getHeight()/2-50,listener.touchX-listener.dragBitmap.getWidth()/2);
        }
        // The source image is cleared whether or not a drag window was opened.
        listener.sourceView.setImageBitmap(null);
        // removeCallbacks must come before the field is nulled, since afterwards the reference
        // needed to cancel a queued copy is gone.
        listener.handler.removeCallbacks(listener.pendingTask);
        listener.pendingTask = null;
    }
}
