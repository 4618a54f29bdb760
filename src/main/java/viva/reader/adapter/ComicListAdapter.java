/*
 * Shows comics in a list where each row has a cover, a title marked read or unread, the author,
 * the last update time, a new or updated label and a description. Items come from ArrayAdapter's
 * own list, and rows are recycled through a view holder.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.comic.Comic;
import viva.reader.util.DateUtil;
import viva.reader.widget.TopicTitleTextView;

public class ComicListAdapter extends ArrayAdapter<Comic> {

	private Context context;
	private final LayoutInflater inflater;
	public ComicListAdapter(Context context, ArrayList<Comic> list) {
		// Resource 0 is never inflated, because getView is overridden and inflates view_item_comic
		// itself.
		super(context, 0,list);
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comic data = getItem(position);
		ComicViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.view_item_comic, parent, false);
			holder = new ComicViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.view_item_comic_cover);
			holder.titleView = (TopicTitleTextView) convertView.findViewById(R.id.view_item_comic_title);
			holder.authorView = (TextView) convertView.findViewById(R.id.view_item_comic_author);
			holder.timeView = (TextView) convertView.findViewById(R.id.view_item_comic_time);
			holder.isNewView = (TextView) convertView.findViewById(R.id.view_item_comic_isnew);
			holder.descView = (TextView) convertView.findViewById(R.id.view_item_comic_desc);

			// These colours never change, so they are set once when the row is created rather than
			// on each bind.
			holder.authorView.setTextColor(Color.parseColor("#888888"));
			holder.timeView.setTextColor(Color.parseColor("#888888"));
			holder.descView.setTextColor(Color.parseColor("#aaaaaa"));

			convertView.setTag(holder);
		} else {
			holder = (ComicViewHolder)convertView.getTag();
		}
		

		GlideUtil.loadImage(context, data.getCover(), 0.1f, 0, holder.coverView, null);
		
		// A finished comic (isEnd 1) gets "(完)" appended to its name.
		String title = data.getIsEnd() == 1?(data.getName()+"(完)"):data.getName();
		String isNew = "";
		// isNew 2 shows "(全新)" in green and 1 shows "(更新)" in red. Any other value hides the label
		// and leaves its text empty.
		if(data.getIsNew() == 2){
			isNew = "(全新)";
			holder.isNewView.setTextColor(Color.parseColor("#3cca44"));
			holder.isNewView.setVisibility(View.VISIBLE);
		}else if(data.getIsNew() == 1){
			isNew = "(更新)";
			holder.isNewView.setTextColor(Color.parseColor("#f03737"));
			holder.isNewView.setVisibility(View.VISIBLE);
		}else{
			holder.isNewView.setVisibility(View.GONE);
		}
		
		// String concatenation turns a null author into "null" instead of throwing.
		String name = ""+data.getAuthorName();
		String time = ""+DateUtil.parserComicTimeLongToMD(data.getLastTime());
		String desc = data.getDescription();
		
		holder.titleView.setText(title);
		holder.authorView.setText(name);
		holder.timeView.setText(time);
		holder.isNewView.setText(isNew);
		holder.descView.setText(desc);
		
		// Both branches set the read state, so a recycled row never keeps the previous comic's
		// state.
		if(data.isIsread()){
			holder.titleView.setRead(true);
		}else{
			holder.titleView.setRead(false);
		}
		
		return convertView;
	}
	
	class ComicViewHolder {
		ImageView coverView;
		TopicTitleTextView titleView;
		TextView authorView;
		TextView timeView;
		TextView isNewView;
		TextView descView;
	}

}
