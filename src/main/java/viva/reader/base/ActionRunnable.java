/*
 * Captures the arguments of a BaseAction call so that executePri can run later on whichever thread
 * runs this Runnable, always with true as its last argument.
 */
package viva.reader.base;

import android.content.Context;

import java.util.Map;

class ActionRunnable implements Runnable {
    final BaseAction action;
    final Context context;
    final Map params;
    final IAction.IResultListener lis;

    ActionRunnable(BaseAction baseAction, Context context, Map map, IAction.IResultListener iResultListener) {
        this.action = baseAction;
        this.context = context;
        this.params = map;
        this.lis = iResultListener;
    }

    @Override
    public void run() {
        this.action.executePri(this.context, this.params, this.lis, true);
    }
}
