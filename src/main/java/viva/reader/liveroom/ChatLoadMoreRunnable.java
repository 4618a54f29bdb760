/*
 * Applies one loaded page of older messages to the ChatFragment on the handler's thread.
 */
package viva.reader.liveroom;

import java.util.List;

class ChatLoadMoreRunnable implements Runnable {
	final ChatLoadMoreListener parent;
	final List messages;

	ChatLoadMoreRunnable(ChatLoadMoreListener parent, List messages) {
		this.parent = parent;
		this.messages = messages;
	}

	@Override
	public void run() {
		// A full page (size at least PAGE_SIZE) leaves hasMore true and re-arms load-more. A
		// shorter page ends paging and hides the footer.
		if (messages.size() >= ChatFragment.PAGE_SIZE) {
			parent.fragment.isLoading = false;
			parent.fragment.hasMore = true;
			parent.fragment.setLoadMoreInit();
		} else {
			parent.fragment.hasMore = false;
			parent.fragment.listView.mFooterView.hide();
		}
		parent.fragment.isLoading = false;
		// The page is appended after the existing items, since ChatMessageHandler inserts live
		// messages at the front.
		parent.fragment.messageList.addAll(messages);
		parent.fragment.adapter.notifyDataSetChanged();
	}
}
