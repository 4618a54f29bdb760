/*
 * Lists the user's own comments, binding each MycommentModel to a recycled row through a
 * ViewHolder kept in the row's tag. Taps on the comment text and on the title get separate
 * listener objects. Each listener is given this adapter and the comment's url, type, tag id, title
 * and article id, so what opens is decided in those listeners.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.meta.me.MycommentModel;
import viva.reader.util.DateUtil;

/**
 * 我的评论：时间、评论内容和所评论的内容标题；点内容或标题打开所评论的文章、期刊或图集。
 */
public class MyCommentAdapter extends BaseAdapter {

	Context context;
	private List<MycommentModel> comments;

	public MyCommentAdapter(Context context, List<MycommentModel> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The parent is passed with attachToRoot false, so the row keeps its layout params
			// while the ListView does the attaching.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_item, parent, false);
			holder.timeText = (TextView) convertView.findViewById(R.id.my_comment_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.my_comment_content);
			holder.titleText = (TextView) convertView.findViewById(R.id.my_comment_title);
			// setTag here and getTag in the else branch must stay paired; a recycled row relies on
			// the holder stored at creation.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MycommentModel comment = comments.get(position);
		// The creation time is shown as a distance from now, as worked out by DateUtil, not as a
		// date.
		holder.timeText.setText(DateUtil.getDistanceTime(comment.getCreatedAt()));
		holder.contentText.setText(comment.getContent());
		holder.titleText.setText(comment.getTitle());
		// New listeners on every bind keep a recycled row from opening the comment it showed
		// before.
		holder.contentText.setOnClickListener(new MyCommentContentClickListener(this, comment.getUrl(), comment.getType(),
				comment.getTagId(), comment.getTitle(), comment.getMag_actile_id()));
		holder.titleText.setOnClickListener(new MyCommentItemClickListener(this, comment.getUrl(), comment.getType(),
				comment.getTagId(), comment.getTitle(), comment.getMag_actile_id()));
		return convertView;
	}

	class ViewHolder {
		TextView timeText;
		TextView contentText;
		TextView titleText;
	}
}
