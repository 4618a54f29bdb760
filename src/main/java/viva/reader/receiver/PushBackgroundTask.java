/*
 * Runs PushReceiver.handlePushMessage with the stored context and bundle on an AsyncTask
 * background thread and returns no result, so the caller only has to execute the task.
 */
package viva.reader.receiver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

class PushBackgroundTask extends AsyncTask<Void, Void, Void> {
	private final PushReceiver receiver;
	private final Context context;
	private final Bundle bundle;

	PushBackgroundTask(PushReceiver receiver, Context context, Bundle bundle) {
		this.receiver = receiver;
		this.context = context;
		this.bundle = bundle;
	}

	@Override
	protected Void doInBackground(Void... params) {
		receiver.handlePushMessage(context, bundle);
		return null;
	}
}
