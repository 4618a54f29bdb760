/*
 * Selects item 2 of xListView; TopicContentHandler posts this 100 ms after inserting a new comment
 * at the top of the list.
 */
package viva.reader.activity;

class ScrollToTopRunnable implements Runnable {
	final TopicContentHandler handler;
	ScrollToTopRunnable(TopicContentHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.xListView.setSelection(2);
	}
}
