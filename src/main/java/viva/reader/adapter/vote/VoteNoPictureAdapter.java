/*
 * Lists the options of a vote that has no pictures. Each row shows the option's content text and
 * one marker button whose selected state mirrors the VoteModel result list at the same index. The
 * vote type chooses the marker: type 2 uses the single-choice button and type 1 the multi-choice
 * button.
 */
package viva.reader.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.meta.vote.VoteModel;

public class VoteNoPictureAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private VoteModel model;
	private int type;
	public VoteNoPictureAdapter(Context context, VoteModel listModel) {
		this.inflater = LayoutInflater.from(context);
		this.model = listModel;
		// The vote type is read once here, so later changes to the model's type do not affect the
		// rows.
		type = listModel.getType();
	}

	@Override
	public int getCount() {
		return model.getVoteOptionModels().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The visible marker is made non-focusable and non-clickable, so the button does not take taps
	 * meant for the list row, and its selected state comes only from the result list at this
	 * position. Types other than 1 and 2 leave both buttons as the layout and any earlier binding
	 * left them.
	 */
	private void updateCheckState(NoPictureHolder holder, int position) {
		if (type == 2) {
			holder.oneButton.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			holder.oneButton.setFocusable(false);
			holder.oneButton.setClickable(false);
			if (model.getResultList().get(position)) {
				holder.oneButton.setSelected(true);
			} else {
				holder.oneButton.setSelected(false);
			}
		} else if(type == 1){
			holder.oneButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setFocusable(false);
			holder.moreButton.setClickable(false);
			if (model.getResultList().get(position)) {
				holder.moreButton.setSelected(true);
			} else {
				holder.moreButton.setSelected(false);
			}
		}
	}
	class NoPictureHolder {
		TextView textView;
		Button moreButton;
		Button oneButton;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoPictureHolder holder = null;
		View noPictureView = convertView;
		// A recycled view is reused only when its root id is the row layout's id; otherwise a
		// fresh row is inflated.
		if (convertView == null|| convertView.getId() != R.id.vote_list_liner) {
			holder = new NoPictureHolder();
			noPictureView = inflater.inflate(R.layout.fragment_vote_no_picture_item, null);
			holder.moreButton = (Button) noPictureView.findViewById(R.id.list_check_more);
			holder.textView = (TextView) noPictureView.findViewById(R.id.list_vote_text);
			holder.oneButton = (Button) noPictureView.findViewById(R.id.list_check_one);
			noPictureView.setTag(holder);
		} else {
			holder = (NoPictureHolder) noPictureView.getTag();
		}
		updateCheckState(holder, position);
		// Kept non-focusable, like the markers, so the text does not take focus from the row.
		holder.textView.setFocusable(false);
		holder.textView.setText(model.getVoteOptionModels().get(position).getContent());
		return noPictureView;
	}
	
}
