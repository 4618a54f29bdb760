package viva.reader.base;

import android.content.Context;

import java.util.Map;

/**
 * An operation started with a map of parameters; its outcome goes to the listener.
 */
public interface IAction {

	void execute(Context context, Map params, IResultListener lis);

	interface IResultListener {
	}
}
