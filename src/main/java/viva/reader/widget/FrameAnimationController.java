/*
 * Runs Runnables later on a single static Handler: requestAnimationFrame waits about one 60 fps
 * frame, and requestFrameDelay waits a given number of milliseconds. The class cannot be
 * instantiated.
 */
package viva.reader.widget;

import android.os.Handler;
import android.os.Message;

public class FrameAnimationController {
	private FrameAnimationController(){
		throw new UnsupportedOperationException();
	}
	
	private static class CallbackHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1000 marks a queued Runnable; a message without an object is ignored.
			case 1000:
				if (msg.obj != null) {
					Runnable runnable = (Runnable) msg.obj;
					runnable.run();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Created when the class loads and bound to that thread's Looper, so the class must first be
	 * used on a thread that has one, such as the main thread.
	 */
	private final static Handler sHandler = new CallbackHandler();
	
	/**
	 * Integer division gives 16 ms.
	 */
	public final static int ANIMATION_FRAME_DURATION = 1000/60;
	
	/**
	 * requestAnimationFrame
	 * @param runnable
	 */
	public static void requestAnimationFrame(Runnable runnable){
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = runnable;
		sHandler.sendMessageDelayed(msg, ANIMATION_FRAME_DURATION);
	}
	
	/**
	 * request frame delay
	 * @param runnable
	 * @param delayInMills
	 */
	public static void requestFrameDelay(Runnable runnable, long delayInMills){
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = runnable;
		sHandler.sendMessageDelayed(msg, delayInMills);
	}
	
}
