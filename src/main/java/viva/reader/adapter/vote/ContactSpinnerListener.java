/*
 * Spinner counterpart of ContactRadioListener for one VoteContactAdapter row. It stores the
 * selected text and index under the row position it was built with, then refreshes the fragment's
 * vote button state.
 */
package viva.reader.adapter.vote;

import android.view.View;
import android.widget.AdapterView;

class ContactSpinnerListener implements AdapterView.OnItemSelectedListener{
	final VoteContactAdapter adapter;
	final int position;
	final VoteContactAdapter.SpinnerHolder holder;

	ContactSpinnerListener(VoteContactAdapter adapter, int position, VoteContactAdapter.SpinnerHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Uses this.position, the list row, rather than the callback's position parameter, which
		// is the index inside the spinner.
		adapter.contactMap.put(this.position, holder.spinner.getSelectedItem().toString());
		adapter.selectedPositions.put(this.position, holder.spinner.getSelectedItemPosition());
		adapter.fragment.setButtonState(adapter.fragment.voteButton);
	}
}
