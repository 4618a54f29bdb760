/*
 * Applies chat events to ChatFragment's message list on the handler's thread, chosen by msg.what.
 * Code 110 carries a websocket Message whose type selects the action: MESSAGE inserts, STAMP and
 * UNSTAMP set or clear a label, STICK moves an item to the front, and UNSTICK and DELETE remove
 * items. After any code-110 message, the empty view and footer are refreshed. Code 111 refreshes a
 * count for chatType 0, 112 clears the list, and 113 scrolls to the top. The handler shares
 * stickFlag, liveCount, pageIndex, hasMore and isLoading with the fragment and its loaders.
 */
package viva.reader.liveroom;

import android.os.Handler;
import android.view.View;

import com.solnorix.websocket.model.Message;

import viva.reader.util.StringUtil;

class ChatMessageHandler extends Handler {

	final ChatFragment fragment;

	ChatMessageHandler(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 110:

			// 显示消息
			Message message = (Message) msg.obj;
			if (message.type.equals("MESSAGE")) {
				// A clear request pending on the activity empties the list and resets paging
				// before the next MESSAGE of the matching tab (chatType 0 or 1). The flag is
				// consumed, so the clear happens once per request.
				if (fragment.liveActivity != null && fragment.liveActivity.isClearLiveMessageList && fragment.messageList != null
						&& fragment.chatType == 0) {
					fragment.liveActivity.isClearLiveMessageList = false;
					fragment.stickFlag = 0;
					fragment.liveCount = 0;
					fragment.pageIndex = 0;
					fragment.isLoading = false;
					fragment.hasMore = true;
					fragment.messageList.clear();
				}
				if (fragment.liveActivity != null && fragment.liveActivity.isClearChatMessageList && fragment.messageList != null
						&& fragment.chatType == 1) {
					fragment.liveActivity.isClearChatMessageList = false;
					fragment.pageIndex = 0;
					fragment.isLoading = false;
					fragment.hasMore = true;
					fragment.messageList.clear();
				}
				// Carriage returns become newlines. Content that StringUtil.isEmpty rejects
				// becomes an empty string.
				message.content = !StringUtil.isEmpty(message.content) ? message.content.replaceAll("\\r", "\n"):"";
				// The new-message tip appears only for LIVE messages, and only when the first
				// visible row is past index 1.
				if (message.location.equals("LIVE")
						&& fragment.listView.getFirstVisiblePosition() > 1) {
					fragment.newMessageTip.setVisibility(View.VISIBLE);
				}
				// liveCount is advanced only once it is already nonzero, so a zero count stays
				// zero here.
				if (fragment.chatType == 0 && fragment.liveCount != 0) {
					fragment.liveCount++;
				}
				// With nothing stuck (stickFlag 0), the new message goes to index 0. Otherwise the
				// stuck item keeps index 0 and the message goes just below it, e.g. [stuck, a, b]
				// becomes [stuck, new, a, b]. It is appended if the list has at most one item.
				if (fragment.stickFlag == 0) {
					fragment.messageList.add(0, message);
				} else if (fragment.messageList.size() <= 1) {
					fragment.messageList.add(message);
				} else {
					fragment.messageList.add(1, message);
				}

				// A message arriving with a nonzero order is itself stuck, so later MESSAGE
				// inserts go below it.
				if (Double.valueOf(message.order) != null
						&& message.order != 0) {
					fragment.stickFlag = 1;
				}
			}
			// 更新消息上标签
			if (message.type.equals("STAMP")) {
				// Finds the target by comparing each id with the event's messageId, and stops at
				// the first match.
				for (Message mess : fragment.messageList) {
					if (mess.id == message.messageId){
						mess.stamp = message.stamp;
						break;
					}
				}
			}
			// 去掉消息上标签
			if (message.type.equals("UNSTAMP")) {
				for (Message mess : fragment.messageList) {
					if (mess.id == message.messageId){
						mess.stamp = "";
					    break;
					}
				}
			}

			// 置顶消息
			if (message.type.equals("STICK")) {

				// The matched message takes the event's order and moves to index 0. Setting
				// stickFlag to 1 makes later inserts land below it.
				for (int i = 0; i < fragment.messageList.size(); i++) {
					Message mess = fragment.messageList.get(i);
					if (mess.id == message.messageId) {
						mess.order = message.order;
						fragment.messageList.remove(i);
						fragment.messageList.add(0, mess);
						fragment.stickFlag = 1; // 置顶操作
						fragment.adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			// 取消置顶消息
			if (message.type.equals("UNSTICK")) {
				// UNSTICK removes the message. If it was the only item, or is newer than the last
				// item, it is put back with order 0 (before the first older unstuck message);
				// otherwise it stays removed.
				for (int i = 0; i < fragment.messageList.size(); i++) {
					Message mess = fragment.messageList.get(i);
					if (mess.id == message.messageId) {
						// liveCount drops on removal and is raised again only if the message is
						// put back.
						fragment.liveCount--;
						fragment.messageList.remove(i);
						fragment.stickFlag = 0; // 取消置顶
						fragment.adapter.notifyDataSetChanged();
						if (fragment.messageList.isEmpty()) {
							mess.order = 0;
							fragment.liveCount++;
							fragment.messageList.add(mess);
							fragment.adapter.notifyDataSetChanged();
							break;
						}
						Message messageSecond= fragment.messageList.get(fragment.messageList.size()-1);
						if(mess.createTime>messageSecond.createTime){
							// Example: createTimes 50, 40, 30, all with order 0, and an unstuck
							// message of time 45. The last item is 30 and 45 > 30, so the scan
							// runs. Index 0 fails because 45 < 50. Index 1 succeeds because 45 >
							// 40, so the message is inserted at index 1.
							for (int j=0;j<fragment.messageList.size();j++){
								Message messageSort =  fragment.messageList.get(j);
								if(mess.createTime>messageSort.createTime){
									if(messageSort.order==0){
										mess.order = 0;
										fragment.liveCount++;
										fragment.messageList.add(j,mess);
										fragment.adapter.notifyDataSetChanged();
										break;
									}
								}
							}
						}
					}
				}
			}

			// Removes every entry with the matching id. The i-- keeps the index on the element
			// that shifted into the removed slot.
			if (message.type.equals("DELETE")) {
				for (int i = 0; i < fragment.messageList.size(); i++) {
					Message mess = fragment.messageList.get(i);
					if (mess.id == message.messageId) {
						fragment.liveCount--;
						fragment.messageList.remove(mess);
						i--;
					}
				}
			}

			if (fragment.messageList.size() > 0) {
				fragment.emptyView.setVisibility(View.GONE);
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
			// Twenty or more items arm load-more. Fewer items hide the footer entirely.
			if (fragment.messageList.size() >= 20) {
				fragment.setLoadMoreInit();
			} else {
				fragment.listView.mFooterView.setVisibility(View.GONE);
				fragment.listView.mFooterView.hide();
			}
			fragment.adapter.notifyDataSetChanged();
			break;
		case 111:
			// The count is refreshed only for chatType 0.
			if (fragment.chatType == 0) {
				fragment.refreshChatCount();
			}
			break;
		case 112:
			// Only a non-null, non-empty list is cleared, so the adapter is notified only when
			// something changed.
			if (fragment.messageList != null && fragment.messageList.size() > 0) {
				fragment.messageList.clear();
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 113:
			if (fragment.messageList.size() > 0) {
				// Scrolls to row 0, where MESSAGE inserts normally go, if there is any row.
				fragment.listView.setSelection(0);
			}
			break;
		}
	}
}
