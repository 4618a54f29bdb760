package viva.reader.service;

public class ChangeSkinService extends android.app.Service {
	public android.os.IBinder onBind(android.content.Intent i) { return null; }
}
