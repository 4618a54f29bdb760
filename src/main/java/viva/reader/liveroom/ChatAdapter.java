/*
 * Turns the caller's list of chat Message objects into rows for a BaseAdapter-backed list. The
 * adapter keeps the list it is given rather than a copy, so it sees the owner's later changes.
 * getView reuses rows through a ViewHolder stored in the view's tag, and every optional part is
 * set either visible or gone. For each bind it creates new click listeners that receive this
 * adapter and the current message, so taps act on the row's present data. bindImage serves both
 * the message and the message it refers to, and toTaCommunityActivity opens a user's page from the
 * adapter's context.
 */
package viva.reader.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.websocket.model.Message;

import java.util.List;

import viva.reader.R;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.glideutil.GlideUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.HttpTextView;

/**
 * Rows of one chat list (newest first): sender, stamp, time, text with links, a picture or an
 * emoji picture, and the message it refers to.
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * These fields are package-private so the row listener classes, which are handed this adapter,
	 * can reach the context, activity and callback.
	 */
	final Context context;
	final LiveDetailActivity liveActivity;
	final CommentCopyListener commentCopyListener;
	private final List<Message> messageList;
	private final LayoutInflater inflater;

	public ChatAdapter(Context context, LiveDetailActivity liveActivity, List<Message> messageList,
			CommentCopyListener commentCopyListener) {
		this.context = context;
		this.liveActivity = liveActivity;
		this.messageList = messageList;
		this.commentCopyListener = commentCopyListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever messages are inserted above a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attach set to false gives the row its layout params without
			// adding it to the parent.
			convertView = inflater.inflate(R.layout.live_chat_item, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.live_chat_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.live_chat_name);
			holder.stamp = (TextView) convertView.findViewById(R.id.live_chat_stamp);
			holder.time = (TextView) convertView.findViewById(R.id.live_chat_time);
			holder.content = (HttpTextView) convertView.findViewById(R.id.live_chat_content);
			holder.image = (ImageView) convertView.findViewById(R.id.live_chat_image);
			holder.referLayout = (LinearLayout) convertView.findViewById(R.id.live_chat_refer);
			holder.referContent = (TextView) convertView.findViewById(R.id.live_chat_refer_content);
			holder.referImage = (ImageView) convertView.findViewById(R.id.live_chat_refer_image);
			// The holder is kept in the tag so a reused row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Message message = messageList.get(position);

		// 发送者
		if (message.user != null) {
			holder.name.setText(message.user.userId);
		} else {
			// Reused rows would otherwise keep the previous sender's name.
			holder.name.setText("");
		}
		// New listeners are created on every bind so a recycled row acts on this message and not
		// on the one it showed before.
		holder.avatar.setOnClickListener(new MessageAvatarClickListener(this, message));
		holder.name.setOnClickListener(new MessageUserClickListener(this, message));

		// 标签
		if (!StringUtil.isEmpty(message.stamp)) {
			holder.stamp.setVisibility(View.VISIBLE);
			holder.stamp.setText(message.stamp);
		} else {
			holder.stamp.setVisibility(View.GONE);
		}
		holder.time.setText(DateUtil.parserTimeLongToHM(message.createTime));

		// 文字
		if (!StringUtil.isEmpty(message.content)) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setOnUrlClickListener(new UrlClickListener(this));
			holder.content.setText(message.content);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		// A tap on the whole row carries both the position and the message.
		convertView.setOnClickListener(new CopyCommentClickListener(this, position, message));

		// 图片或表情
		bindImage(holder.image, message);
		holder.image.setOnClickListener(new ImageMessageClickListener(this, message));

		// 引用的消息
		if (message.refer != null) {
			holder.referLayout.setVisibility(View.VISIBLE);
			// The quoted line is "userId: content"; for example, a user u1 and content "hi" give
			// "u1: hi", while no user and empty content give an empty line.
			String referName = message.refer.user != null ? message.refer.user.userId + ": " : "";
			holder.referContent.setText(referName + (StringUtil.isEmpty(message.refer.content) ? "" : message.refer.content));
			// The referred message goes through the same picture or emoji rule as the message
			// itself.
			bindImage(holder.referImage, message.refer);
			holder.referImage.setOnClickListener(new ReferImageClickListener(this, message));
		} else {
			holder.referLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * An emoji message (messageImage) shows the drawable named "<messageImageId>_<package id>",
	 * the name the emoji panel sends; a picture message shows its image url.
	 */
	private void bindImage(ImageView imageView, Message message) {
		if (message.messageImage) {
			// For example, image id 3 in package 2 looks up the drawable "3_2". If no such
			// drawable exists, getIdentifier returns 0.
			int resId = context.getResources().getIdentifier(message.messageImageId + "_" + message.messageImagePackageId,
					"drawable", context.getPackageName());
			imageView.setVisibility(View.VISIBLE);
			// Emoji are sized at a 60dp square, converted to pixels for this screen.
			int size = AndroidUtil.dip2px(context, 60);
			GlideUtil.loadEmjioImg(context, resId, 1.0f, 0, imageView, size, size, true);
		} else if (!StringUtil.isEmpty(message.image)) {
			imageView.setVisibility(View.VISIBLE);
			// The picture is passed the width and height stored with the message.
			GlideUtil.loadLiveImg(context, message.image, 1.0f, imageView, null, 0, message.imageWidth, message.imageHeight);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开用户主页
	 */
	void toTaCommunityActivity(int uid) {
		Intent intent = new Intent(context, TaCommunityActivity.class);
		// CLEAR_TOP means an existing instance of that activity in the task is brought forward and
		// the activities above it are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// The extras sit inside a nested Bundle under the key "bundle", not directly on the
		// intent.
		bundle.putInt("id", uid);
		bundle.putInt("posititon", 0);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	/**
	 * Menu of a tapped row: copy, and for other users' messages reply and report.
	 */
	public interface CommentCopyListener {
		void copyUserComment(int position, boolean isSelf);
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView stamp;
		TextView time;
		HttpTextView content;
		ImageView image;
		LinearLayout referLayout;
		TextView referContent;
		ImageView referImage;
	}
}
