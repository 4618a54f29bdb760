/*
 * After each edit, stores the row's whole EditText text in the adapter's contactMap under this
 * row's position. It then asks the adapter's fragment to reset the vote button state. The position
 * is fixed when the watcher is built, so one watcher serves one row position.
 */
package viva.reader.adapter.vote;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Records the typed answer of one text contact row and refreshes the vote button.
 */
class ContactTextWatcher implements TextWatcher {
	final VoteContactAdapter adapter;
	final VoteContactAdapter.EditTextHolder holder;
	final int position;

	ContactTextWatcher(VoteContactAdapter adapter, VoteContactAdapter.EditTextHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The EditText is read rather than s, so the full current text is stored; an emptied field
		// stores an empty string and keeps its key.
		adapter.contactMap.put(position, holder.editText.getText().toString());
		adapter.fragment.setButtonState(adapter.fragment.voteButton);
	}
}
