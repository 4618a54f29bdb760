/*
 * Handles taps on a text vote option. It toggles that option in one vote model of the fragment,
 * keeps the counts in step, refreshes the vote button and sends a click pingback. The model is
 * voteModels at index position - 1, so position 1 maps to the first model. Type 2 keeps one
 * selection, and any other type allows several up to getMaxnum. Each time a resultList flag flips,
 * selectCount and the option's own count move by one in the same direction.
 */
package viva.reader.fragment.vote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import viva.reader.R;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

class VoteListItemClickListener implements AdapterView.OnItemClickListener {
	final VoteFragment fragment;
	/**
	 * 1-based index of the vote this listener belongs to; every use subtracts one to reach
	 * voteModels.
	 */
	final int position;
	VoteListItemClickListener(VoteFragment fragment,int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		
		// Type 2 keeps one selection. Tapping a different option first clears the one stored in
		// getLastPress, taking back its count if it was selected, then marks pos.
		if (fragment.voteModels.get(position -1).getType() == 2) {

			Button button = (Button) view.findViewById(R.id.list_check_one);
			// Tapping the option that is already selected just unselects it and takes back both
			// counts, leaving getLastPress as it was.
			if (fragment.voteModels.get(position -1).getResultList().get(pos)) {
				button.setSelected(false);
				fragment.voteModels.get(position -1).getResultList().set(pos, false);
				fragment.voteModels.get(position -1).selectCount --;
				fragment.voteModels.get(position -1).getVoteOptionModels().get(pos).count--;
			} else {
				// The last pressed option is looked up as the child of parent at index
				// getLastPress. The check below takes back counts only if that option is still
				// flagged, for example not when the user has already unselected it, so counts are
				// never taken back twice.
				Button lastButton = (Button) parent.getChildAt(fragment.voteModels.get(position -1).getLastPress()).findViewById(R.id.list_check_one);
				lastButton.setSelected(false);
				if (fragment.voteModels.get(position -1).getResultList().get(fragment.voteModels.get(position -1).getLastPress())) {
					fragment.voteModels.get(position -1).selectCount --;
					fragment.voteModels.get(position -1).getVoteOptionModels().get(fragment.voteModels.get(position -1).getLastPress()).count--;
				}
				fragment.voteModels.get(position -1).getResultList().set(fragment.voteModels.get(position -1).getLastPress(), false);
				button.setSelected(true);
				fragment.voteModels.get(position -1).getResultList().set(pos, true);
				fragment.voteModels.get(position -1).setLastPress(pos);
				fragment.voteModels.get(position -1).selectCount ++;
				fragment.voteModels.get(position -1).getVoteOptionModels().get(pos).count++;
			}
		} else {
			Button button = (Button) view.findViewById(R.id.list_check_more);
			if (fragment.voteModels.get(position -1).getResultList().get(pos)) {
				button.setSelected(false);
				fragment.voteModels.get(position -1).getResultList().set(pos, false);
				fragment.voteModels.get(position -1).selectCount--;
				fragment.voteModels.get(position -1).getVoteOptionModels().get(pos).count--;
			} else if (fragment.voteModels.get(position -1).getSelectCount() >= fragment.voteModels.get(position -1)
					.getMaxnum()) {
				ToastUtils.instance().showTextToast(R.string.vote_out_of_count);
			} else {
				fragment.voteModels.get(position -1).selectCount ++;
				fragment.voteModels.get(position -1).getResultList().set(pos, true);
				button.setSelected(true);
				fragment.voteModels.get(position -1).getVoteOptionModels().get(pos).count++;
			}
		}
		// Runs after every branch, including the refused one, so the submit button follows the
		// current selectCount.
		fragment.setButtonState(fragment.voteButton);
		//投票选项点击事件
		PingBackBean pingBackBean=new PingBackBean("011400002","","01139","");
		PingBackUtil.JsonToString(pingBackBean,fragment.getActivity());
		
	}

}
