/*
 * AsyncTask that runs MyCollectionFragment.submitCollect with the owning Template152View's context
 * on a background thread and returns null.
 */
package viva.reader.widget;

import android.os.AsyncTask;

import viva.reader.fragment.me.MyCollectionFragment;

class Template152SubmitCollectTask extends AsyncTask {

    protected Object doInBackground(Object params[]) {
        return collectInBackground((Void[]) params);
    }

    protected Void collectInBackground(Void params[]) {
        MyCollectionFragment.submitCollect(view.context);
        return null;
    }

    Template152SubmitCollectTask(Template152View view) {
        super();
        this.view = view;
    }

    final Template152View view;
}
