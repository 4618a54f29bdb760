/*
 * Lists comic chapters, one TextView per row, built as styled segments through TextParser. Each
 * row shows the chapter name and page count, followed by a red NEW tag when the chapter is flagged
 * new.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.comic.Chapter;
import viva.reader.util.TextParser;

public class ComicDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Chapter> chapters;
	private final LayoutInflater inflater;

	public ComicDetailAdapter(Context context, ArrayList<Chapter> list) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.chapters = list;
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never reached for it.
		return chapters == null ? 0 : chapters.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Chapter data = chapters.get(position);
		DetailViewHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.view_item_comic_detail, parent, false);
			holder = new DetailViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.view_item_comic_detail);
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}

		// Only an isNew value of 1 adds the tag; any other value appends an empty segment.
		String isNew = data.getIsNew() == 1 ? "NEW" : "";
		// E.g. a chapter named "Ch 3" with 24 images shows as "Ch 3  (24P)".
		String title = data.getName() + "  (" + data.getImageTotal() + "P)";
		int textSize = context.getResources().getDimensionPixelSize(R.dimen.text005);
		// Both segments share the text005 size and differ only in colour: grey for the title, red
		// for the tag.
		TextParser parser = new TextParser();
		parser.append(title, textSize, Color.parseColor("#444444"), 0);
		parser.append(isNew, textSize, Color.parseColor("#ff6c6c"), 2);
		parser.parse(holder.titleView);
		return convertView;
	}

	class DetailViewHolder {
		TextView titleView;
	}
}
