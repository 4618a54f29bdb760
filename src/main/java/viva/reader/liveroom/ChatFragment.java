/*
 * Shows one paged message list of a live room and its row menu. newInstance stores the type, room
 * and report title as arguments, which onCreate reads back. onCreateView builds the adapter over
 * this fragment's own messageList with pull-to-refresh and load-more turned off. onActivityCreated
 * then asks for the newest page. Each load-more asks for the page older than the last row, and the
 * response listener is handed this fragment. Tapping a row calls copyUserComment, which shows a
 * popup menu. onDestroyView dismisses the popup and clears the handler queue.
 */
package viva.reader.liveroom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnorix.websocket.manager.WebSocketManager;
import com.solnorix.websocket.model.Message;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.XListView;

/**
 * One message list of the live room: chatType 0 is the host's live messages (room type "LIVE"),
 * chatType 1 the audience chat (room type "CHAT"). The list is newest first; older pages are
 * appended at the end by load-more. Pushed messages arrive through {@link ChatMessageHandler}.
 */
public class ChatFragment extends Fragment implements ChatAdapter.CommentCopyListener,
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * These are the argument keys newInstance writes and onCreate reads back.
	 */
	static final String KEY_CHAT_TYPE = "chat_type";
	static final String KEY_ROOM_ID = "room_id";
	static final String KEY_REPORT_TITLE = "report_title";

	/**
	 * 每页消息条数
	 */
	static final int PAGE_SIZE = 20;

	/**
	 * This stays null when the host is not a LiveDetailActivity; chatCallback likewise stays null
	 * unless the host implements ChatCallback.
	 */
	LiveDetailActivity liveActivity;
	ChatCallback chatCallback;
	int chatType;
	int roomId;
	String reportTitle;

	/**
	 * The adapter reads this same list object, so it must be changed in place and never replaced.
	 */
	List<Message> messageList = new ArrayList<Message>();
	ChatAdapter adapter;
	XListView listView;
	View emptyView;
	View newMessageTip;
	PopupWindow popupWindow;
	/**
	 * The handler is bound to this fragment, and its queue is emptied in onDestroyView.
	 */
	Handler handler = new ChatMessageHandler(this);

	boolean hasMore = true;
	/**
	 * requestMessages sets this, and onLoadMore refuses to start another request while it is true.
	 */
	boolean isLoading = false;
	/**
	 * This counts load-more pages; the request itself is keyed by the last message id, not by this
	 * number.
	 */
	int pageIndex = 0;
	/**
	 * 1 while a stuck message sits on top of the list
	 */
	int stickFlag = 0;
	/**
	 * refreshChatCount sets this to the number of messages shown.
	 */
	int liveCount = 0;

	public static ChatFragment newInstance(int chatType, int roomId, String reportTitle) {
		ChatFragment fragment = new ChatFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_CHAT_TYPE, chatType);
		bundle.putInt(KEY_ROOM_ID, roomId);
		bundle.putString(KEY_REPORT_TITLE, reportTitle);
		// Arguments set here are restored by the framework when the fragment is re-created, which
		// is why onCreate reads them rather than using fields set by the caller.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LiveDetailActivity) {
			liveActivity = (LiveDetailActivity) activity;
		}
		if (activity instanceof ChatCallback) {
			chatCallback = (ChatCallback) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the fields keep their defaults: chatType 0, which selects "LIVE", and
		// roomId 0.
		if (bundle != null) {
			chatType = bundle.getInt(KEY_CHAT_TYPE);
			roomId = bundle.getInt(KEY_ROOM_ID);
			reportTitle = bundle.getString(KEY_REPORT_TITLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_chat, container, false);
		listView = (XListView) view.findViewById(R.id.live_chat_list);
		emptyView = view.findViewById(R.id.live_chat_empty);
		newMessageTip = view.findViewById(R.id.live_chat_new_tip);
		newMessageTip.setOnClickListener(this);

		adapter = new ChatAdapter(getActivity(), liveActivity, messageList, this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		// The footer stays hidden until setLoadMoreInit shows it.
		listView.mFooterView.hide();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 第一页历史消息
		requestMessages(0);
	}

	@Override
	public void onDestroyView() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// Passing null removes every pending message and callback, so none runs against views that
		// have been destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * lastId 0 asks for the newest page, otherwise for the page older than that message.
	 */
	private void requestMessages(int lastId) {
		isLoading = true;
		// Type 0 maps to "LIVE" and any other value to "CHAT". For example, after a first page of
		// 20 messages whose oldest, last row has id 500, the next call passes 500.
		WebSocketManager.getInstance(VivaApplication.getAppContext()).requestMessageList(getActivity(), roomId,
				chatType == 0 ? "LIVE" : "CHAT", lastId, PAGE_SIZE, false, new ChatLoadMoreListener(this));
	}

	/**
	 * Shows the "load more" footer: a full page was received, so older messages may exist.
	 */
	void setLoadMoreInit() {
		listView.setPullLoadEnable(true);
		// The footer shows the load-more text with its spinner hidden, waiting for the next pull.
		listView.mFooterView.setVisibility(View.VISIBLE);
		((TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text)).setText(R.string.loadmoretext);
		((CircularProgress) listView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.GONE);
		listView.mFooterView.invalidate();
	}

	/**
	 * Entering the live tab: the messages now shown are counted and the new-message tip is
	 * dropped.
	 */
	void refreshChatCount() {
		liveCount = messageList.size();
		newMessageTip.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh(XListView view) {
	}

	@Override
	public void onLoadMore(XListView view) {
		// The list must be non-empty because its last, oldest message supplies the cursor id.
		if (!isLoading && hasMore && messageList.size() > 0) {
			pageIndex++;
			requestMessages(messageList.get(messageList.size() - 1).id);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_chat_new_tip) {
			newMessageTip.setVisibility(View.GONE);
			// The tip is hidden at once; what follows is left to the handler's message code 113.
			handler.sendEmptyMessage(113);
		}
	}

	@Override
	public void copyUserComment(int position, boolean isSelf) {
		if (popupWindow != null) {
			// Any earlier menu is dismissed first, so only one popup is open at a time.
			popupWindow.dismiss();
		}
		View menu = LayoutInflater.from(getActivity()).inflate(R.layout.communitycommentselect, null);
		TextView reply = (TextView) menu.findViewById(R.id.communitycommentreplyTextView);
		TextView copy = (TextView) menu.findViewById(R.id.communitycommentcopyTextView);
		TextView report = (TextView) menu.findViewById(R.id.communitycommentreportTextView);
		// 自己的消息只能复制
		if (isSelf) {
			reply.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}
		// Each menu action receives this fragment and the tapped row's position.
		copy.setOnClickListener(new CopyMessageListener(this, position));
		reply.setOnClickListener(new ReplyClickListener(this, position));
		report.setOnClickListener(new ReportClickListener(this, position));
		// The final true makes the window focusable, so it takes input while open.
		popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		// A background drawable is set along with outside touch, so a touch outside the window
		// dismisses it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Host of the list: opens the input to reply to a message.
	 */
	public interface ChatCallback {
		void showInput(Message message);
	}
}
