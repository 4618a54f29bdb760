/*
 * Runs MyCollectionFragment.submitCollect with the given context on an AsyncTask worker thread. It
 * returns null, so onPostExecute gets no result.
 */
package viva.reader.activity;

import android.content.Context;
import android.os.AsyncTask;

import viva.reader.fragment.me.MyCollectionFragment;

final class CollectionSubmitTask extends AsyncTask<Void, Void, Void> {
    final Context context;

    CollectionSubmitTask(Context c) {
        super();
        context = c;
    }

    @Override
    protected Void doInBackground(Void... params) {
        MyCollectionFragment.submitCollect(context);
        return null;
    }
}
