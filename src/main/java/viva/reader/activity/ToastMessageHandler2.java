/*
 * Shows msg.obj as a toast; senders must put a String in obj, since any other type fails the cast.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.widget.ToastUtils;

class ToastMessageHandler2 extends Handler {
	
	ToastMessageHandler2(PersonalSettingsActivity context){
		activity = context;
	}
	
	final PersonalSettingsActivity activity;
	
	@Override
	public void handleMessage(Message msg) {
		String message = (String) msg.obj;
		ToastUtils.instance().showTextToast(message);
	} 
	
}
