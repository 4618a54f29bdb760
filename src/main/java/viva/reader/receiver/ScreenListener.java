/*
 * Forwards screen-on, screen-off and user-present broadcasts from one receiver to one
 * ScreenStateListener. begin stores the listener before it registers the receiver.
 * unregisterListener removes the receiver; the registered flag makes a call before begin, or a
 * repeated call, do nothing.
 */
package viva.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听亮屏、灭屏和解锁：begin注册，unregisterListener注销。
 */
public class ScreenListener {

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	private final Context context;
	private final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver();
	private ScreenStateListener listener;
	/**
	 * True between begin and unregisterListener, so unregisterReceiver is called at most once per
	 * registration.
	 */
	private boolean registered;

	public ScreenListener(Context context) {
		this.context = context;
	}

	public void begin(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	public void unregisterListener() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If begin was given a null listener, the receiver stays registered but drops every
			// broadcast.
			if (listener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUserPresent();
			}
		}
	}
}
