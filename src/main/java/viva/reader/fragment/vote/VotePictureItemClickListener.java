/*
 * Handles taps on a picture vote option. It uses the same selection rules as the text options:
 * type 2 keeps one choice and other types allow up to getMaxnum. The selected look is shown on
 * both the item's RelativeLayout and its check Button, and the two are always set together. The
 * fragment's model is voteModels at position - 1. resultList flags, selectCount and each option's
 * count change together. After every tap the vote button state is refreshed and a click pingback
 * is sent.
 */
package viva.reader.fragment.vote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import viva.reader.R;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

class VotePictureItemClickListener implements AdapterView.OnItemClickListener {
	final VoteFragment fragment;
	final int position;
	VotePictureItemClickListener(VoteFragment fragment,int position) {
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// Found before branching because both the single-choice and multiple-choice paths toggle
		// its selected state along with the button.
		RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.vote_item);
		if (fragment.voteModels.get(position - 1).getType()== 2) {

			Button button = (Button) view.findViewById(R.id.vote_item_picture_one);
			// A second tap on the selected option clears the layout, the button, the flag and both
			// counts, and keeps getLastPress.
			if (fragment.voteModels.get(position - 1).getResultList().get(pos)) {
				itemLayout.setSelected(false);
				button.setSelected(false);
				fragment.voteModels.get(position - 1).getResultList().set(pos, false);
				fragment.voteModels.get(position - 1).selectCount--;
				fragment.voteModels.get(position - 1).getVoteOptionModels().get(pos).count--;
			} else {
				// getLastPress is used as a child index of parent, so the previously pressed
				// option's views, flag and count are cleared before pos is marked.
				Button lastButton = (Button) parent.getChildAt(fragment.voteModels.get(position - 1).getLastPress()).findViewById(R.id.vote_item_picture_one);
				RelativeLayout lastItemLayout = (RelativeLayout) parent.getChildAt(fragment.voteModels.get(position - 1).getLastPress()).findViewById(R.id.vote_item);
				lastItemLayout.setSelected(false);
				
				lastButton.setSelected(false);
				// The tapped button is cleared here and set again below, so it ends up selected
				// whatever its state was before.
				button.setSelected(false);
				// Counts are taken back only if the last pressed option is still flagged. If the
				// user had already unselected it, they were taken back at that time.
				if (fragment.voteModels.get(position - 1).getResultList().get(fragment.voteModels.get(position - 1).getLastPress())) {
					fragment.voteModels.get(position - 1).selectCount--;
					fragment.voteModels.get(position - 1).getVoteOptionModels().get(fragment.voteModels.get(position - 1).getLastPress()).count--;
				}
				fragment.voteModels.get(position - 1).getResultList().set(fragment.voteModels.get(position - 1).getLastPress(), false);
				
				itemLayout.setSelected(true);
				button.setSelected(true);
				fragment.voteModels.get(position - 1).getResultList().set(pos, true);
				
				// Recording pos here means the next tap on another option clears this one.
				fragment.voteModels.get(position - 1).setLastPress(pos);
				fragment.voteModels.get(position - 1).selectCount ++;
				fragment.voteModels.get(position - 1).getVoteOptionModels().get(pos).count++;
			}
		} else {
			Button button = (Button) view.findViewById(R.id.vote_item_picture_more);
			// Multiple choice: a selected option is simply unselected, with no limit check needed.
			if (fragment.voteModels.get(position - 1).getResultList().get(pos)) {
				itemLayout.setSelected(false);
				button.setSelected(false);
				fragment.voteModels.get(position - 1).getResultList().set(pos, false);
				fragment.voteModels.get(position - 1).selectCount--;
				fragment.voteModels.get(position - 1).getVoteOptionModels().get(pos).count--;
			} else if (fragment.voteModels.get(position - 1).getSelectCount() >= fragment.voteModels.get(position - 1)
					.getMaxnum()) {
				ToastUtils.instance().showTextToast(R.string.vote_out_of_count);
			} else {
				fragment.voteModels.get(position - 1).selectCount++;
				itemLayout.setSelected(true);
				button.setSelected(true);
				fragment.voteModels.get(position - 1).getResultList().set(pos, true);
				fragment.voteModels.get(position - 1).getVoteOptionModels().get(pos).count++;
			}
		}
		// The button is refreshed after every branch, including a refused selection.
		fragment.setButtonState(fragment.voteButton);
		//投票选项点击事件
		PingBackBean pingBackBean=new PingBackBean("011400002","","01139","");
		PingBackUtil.JsonToString(pingBackBean,fragment.getActivity());
		
	}
}
