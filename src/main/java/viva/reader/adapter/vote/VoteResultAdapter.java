/*
 * Shows vote results. There is one row per option, with the option's content text, its percentage
 * as text such as "37%", and a progress bar set to the same value. Options and percentages are
 * read by the same index, so the two lists must line up.
 */
package viva.reader.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.meta.vote.VoteModel;

public class VoteResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private VoteModel model;
	private Context context;
	public VoteResultAdapter(Context context, VoteModel listModel) {
		this.inflater = LayoutInflater.from(context);
		this.model = listModel;
		this.context = context;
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
	class ResultHolder {
		TextView textView;
		TextView progressText;
		ProgressBar progressBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultHolder holder = null;
		View resultView = convertView;
		// A recycled view is reused through its tag holder, with no layout id check, because only
		// one row layout is inflated here.
		if (convertView == null) {
			holder = new ResultHolder();
			resultView = inflater.inflate(R.layout.fragment_vote_result_item, null);
			holder.textView = (TextView) resultView.findViewById(R.id.vote_item_result_text);
			holder.progressText = (TextView) resultView.findViewById(R.id.vote_progress_text);
			holder.progressBar = (ProgressBar) resultView.findViewById(R.id.vote_bar);
			resultView.setTag(holder);
		} else {
			holder = (ResultHolder) resultView.getTag();
		}
		holder.textView.setText(model.getVoteOptionModels().get(position).getContent());
		// The percentage at this index is shown with a percent sign appended: 37 becomes "37%".
		holder.progressText.setText(model.getPercentages().get(position) + "%");
		// The same number sets the bar's progress, so it matches the text only if the bar's
		// maximum is 100.
		holder.progressBar.setProgress(model.getPercentages().get(position));
		return resultView;
	}
}
