package viva.reader.tasks;

import viva.reader.network.Result;

/**
 * Told on the main thread when a BaseTask has finished.
 */
public interface TaskCallBack {
	void taskFinished(Result result);
}
