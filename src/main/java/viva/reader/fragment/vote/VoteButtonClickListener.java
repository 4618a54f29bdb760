/*
 * Passes every click on the view it is set on to the fragment's submitVote.
 */
package viva.reader.fragment.vote;

import android.view.View;

class VoteButtonClickListener implements View.OnClickListener {
	final VoteFragment fragment;
	VoteButtonClickListener(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.submitVote();
	}
}
