/*
 * Base callback whose onAction does nothing unless a subclass overrides it.
 */
package viva.reader.widget;

abstract class ActionCallback {
	public void onAction() {
	}
}
