/*
 * Base for background tasks that take string parameters and yield a network Result. On the UI
 * thread, onPostExecute hands the result to the callback given at construction, or drops it when
 * that callback is null.
 */
package viva.reader.tasks;

import android.os.AsyncTask;

import viva.reader.network.Result;

/**
 * BaseTask manage complete events ..etc
 * 
 */
public abstract class BaseTask extends AsyncTask<String, Integer, Result> {
    TaskCallBack callBack;

    public BaseTask(TaskCallBack callBack) {
        super();
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callBack != null) {
            callBack.taskFinished(result);
        }
    }

}
