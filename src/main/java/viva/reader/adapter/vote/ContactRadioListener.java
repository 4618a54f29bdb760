/*
 * Records a radio choice for one VoteContactAdapter row. The checked button's text goes into
 * contactMap and its view id into selectedPositions, both keyed by the row position captured at
 * construction. It then refreshes the fragment's vote button state.
 */
package viva.reader.adapter.vote;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ContactRadioListener implements RadioGroup.OnCheckedChangeListener{
	final VoteContactAdapter adapter;
	final int position;

	ContactRadioListener(VoteContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton)group.findViewById(checkedId);
		adapter.contactMap.put(position, rb.getText().toString());
		adapter.selectedPositions.put(position, checkedId);
		adapter.fragment.setButtonState(adapter.fragment.voteButton);
	}
}
