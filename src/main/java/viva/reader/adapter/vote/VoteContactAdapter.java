/*
 * Builds the contact-details form of a vote as list rows, one per VoteInputModel of the title
 * model. Each input type gets a text field, a group of up to four radio buttons, or a spinner of
 * options. Each row's listener writes the user's answer into contactMap (answer text) and
 * selectedPositions (radio view id or spinner index), keyed by row position, and then asks
 * VoteFragment to update its vote button. getView reads those maps back, so answers survive view
 * recycling while the list scrolls.
 */
package viva.reader.adapter.vote;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.HashMap;

import viva.reader.R;
import viva.reader.fragment.vote.VoteFragment;
import viva.reader.meta.vote.VoteInputModel;
import viva.reader.meta.vote.VoteTitleModel;

public class VoteContactAdapter extends BaseAdapter {
	private Context context;
	private VoteTitleModel titleModel;
	/**
	 * Holds the answer text for each row position; a missing key means the row has no answer yet.
	 * It is public so the caller can read the answers.
	 */
	public HashMap<Integer, String> contactMap;
	/**
	 * For radio rows this holds the checked button's view id, and for spinner rows the selected
	 * index, each keyed by row position.
	 */
	HashMap<Integer, Integer> selectedPositions;
	VoteFragment fragment;
	public VoteContactAdapter(Context context , VoteTitleModel voteTitleModel, VoteFragment fragment) {
		this.context = context;
		this.titleModel = voteTitleModel;
		contactMap = new HashMap<Integer, String>();
		selectedPositions = new HashMap<Integer, Integer>();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return titleModel.getVoteInputTitleModel().getVoteInputModels().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View contextView = convertView;
		// Types 1 and 5 get a text field, type 2 radio buttons, and types 3 and 4 a spinner; any
		// other type returns the passed view unchanged.
		switch (titleModel.getVoteInputTitleModel().getVoteInputModels().get(position).getType()) {
			case 1:
				contextView = getView01(position, contextView, parent);
				break;
			case 2:
				contextView = getView02(position, contextView, parent);
				break;
			case 5:
				contextView = getView01(position, contextView, parent);
				break;
			case 3:
				contextView = getSpinnerView(position, contextView, parent);
				break;
			case 4:
				contextView = getSpinnerView(position, contextView, parent);
				break;
		}
		return contextView;
	}
	/**
	 * Keeps the row's current watcher so that it can be detached when the view is reused for
	 * another position.
	 */
	class EditTextHolder {
		EditText editText;
		ContactTextWatcher textWatcher;
	}
	public View getView01(int position, View convertView, ViewGroup parent){
		EditTextHolder holder = null;
		View contactView = convertView;
		// A recycled view is reused only if its root id matches this template, because rows of
		// other types share the same recycle pool.
		if (convertView == null || convertView.getId() != R.id.vote_contact_template01_layout) {
			holder = new EditTextHolder();
			contactView = LayoutInflater.from(context).inflate(R.layout.fragment_vote_contact_template01,null);
			holder.editText = (EditText) contactView.findViewById(R.id.vote_contact_template01_edittext);
			contactView.setTag(holder);
		} else {
			holder = (EditTextHolder) contactView.getTag();
		}
		VoteInputModel voteInput = titleModel.getVoteInputTitleModel().getVoteInputModels().get(position);
		// The verify code picks the keyboard: 2 email, 1 phone, 4 and 5 numeric, 6 postal address,
		// 3 URI. Any other code keeps the field's current input type, which on a reused view may
		// come from an earlier row.
		if (voteInput.getVerify() == 2) {
			holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if(voteInput.getVerify() == 4){
			holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if(voteInput.getVerify() == 1){
			holder.editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if( voteInput.getVerify() == 6){
			holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
		} else if( voteInput.getVerify() == 3){
			holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		} else if( voteInput.getVerify() == 5){
			holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// Caps typed length at the input's maxLen: with maxLen 11, a twelfth character is
		// rejected.
		holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(voteInput.getMaxLen())});
		// The old watcher is removed before setText, so the text restored below is not written
		// back under the position the view showed before.
		holder.editText.removeTextChangedListener(holder.textWatcher);
		// With no saved answer the field is emptied and shows the input's disp text as a hint;
		// otherwise the saved text is restored.
		if (contactMap.get(position) == null) {
			holder.editText.setText("");
			holder.editText.setHint(voteInput.getDisp());
		}else {
			holder.editText.setText(contactMap.get(position));
		}
		// A new watcher bound to this position, added only after the text is set.
		holder.textWatcher = new ContactTextWatcher(this, holder, position);
		holder.editText.addTextChangedListener(holder.textWatcher);
		return contactView;
	}
	class RadioGroupHolder {
		RadioGroup radioGroup;
		RadioButton firstRadio;
		RadioButton secondRadio;
		RadioButton thirdRadio;
		RadioButton fourthRadio;
	}
	public View getView02(int position, View convertView, ViewGroup parent){
		RadioGroupHolder holder = null;
		View contactView = convertView;
		if (convertView == null || convertView.getId() != R.id.vote_contact_template02_layout) {
			holder = new RadioGroupHolder();
			contactView = LayoutInflater.from(context).inflate(R.layout.fragment_vote_contact_template02, null);
			holder.radioGroup = (RadioGroup) contactView.findViewById(R.id.vote_radio_group);
			holder.firstRadio = (RadioButton) contactView.findViewById(R.id.vote_contact_radio1);
			holder.secondRadio = (RadioButton) contactView.findViewById(R.id.vote_contact_radio2);
			holder.thirdRadio = (RadioButton) contactView.findViewById(R.id.vote_contact_radio3);
			holder.fourthRadio = (RadioButton) contactView.findViewById(R.id.vote_contact_radio4);
			contactView.setTag(holder);
		}else {
			holder = (RadioGroupHolder) contactView.getTag();
		}
		VoteInputModel input = titleModel.getVoteInputTitleModel().getVoteInputModels().get(position);
		// Options come from one string split on a literal pipe: "Yes|No|Maybe" gives three radio
		// labels.
		String [] contents = input.getValue().split("\\|");
		// The listener is detached first so that restoring or clearing the check below does not
		// trigger ContactRadioListener and overwrite the stored answer.
		holder.radioGroup.setOnCheckedChangeListener(null);
		// The stored value is the checked button's view id, so the button is found by that id
		// inside this row.
		if (selectedPositions.get(position) != null) {
			((RadioButton)contactView.findViewById(selectedPositions.get(position))).setChecked(true);
		} else {
			holder.radioGroup.clearCheck();
		}
		// All buttons are made visible again because a recycled view may still hide some from its
		// previous row.
		holder.secondRadio.setVisibility(View.VISIBLE);
		holder.thirdRadio.setVisibility(View.VISIBLE);
		holder.fourthRadio.setVisibility(View.VISIBLE);
		// One to four options show that many buttons and hide the rest; with more than four
		// options only the first four are shown.
		switch (contents.length) {
			case 1:
				holder.firstRadio.setText(contents[0]);
				holder.secondRadio.setVisibility(View.GONE);
				holder.thirdRadio.setVisibility(View.GONE);
				holder.fourthRadio.setVisibility(View.GONE);
				break;
			case 2:
				holder.firstRadio.setText(contents[0]);
				holder.secondRadio.setText(contents[1]);
				holder.thirdRadio.setVisibility(View.GONE);
				holder.fourthRadio.setVisibility(View.GONE);
				break;
			case 3:
				holder.firstRadio.setText(contents[0]);
				holder.secondRadio.setText(contents[1]);
				holder.thirdRadio.setText(contents[2]);
				holder.fourthRadio.setVisibility(View.GONE);
				break;
			case 4:
				holder.firstRadio.setText(contents[0]);
				holder.secondRadio.setText(contents[1]);
				holder.thirdRadio.setText(contents[2]);
				holder.fourthRadio.setText(contents[3]);
				break;
			default:
				holder.firstRadio.setText(contents[0]);
				holder.secondRadio.setText(contents[1]);
				holder.thirdRadio.setText(contents[2]);
				holder.fourthRadio.setText(contents[3]);
				break;
		}
		// Attached only after the buttons are set up, so only the user's own choices reach the
		// maps.
		holder.radioGroup.setOnCheckedChangeListener(new ContactRadioListener(this, position));
		return contactView;
	}
	class SpinnerHolder {
		Spinner spinner;
	}
	private View getSpinnerView(int position, View convertView, ViewGroup parent) {
		SpinnerHolder holder = null;
		View contactView = convertView;
		if (convertView == null || convertView.getId() != R.id.vote_contact_template03_layout) {
			holder = new SpinnerHolder();
			contactView = LayoutInflater.from(context).inflate(R.layout.fragment_vote_contact_template03, null);
			holder.spinner = (Spinner) contactView.findViewById(R.id.vote_contact_template03_spinner);
			contactView.setTag(holder);
		}else {
			holder = (SpinnerHolder) contactView.getTag();
		}
		VoteInputModel input = titleModel.getVoteInputTitleModel().getVoteInputModels().get(position);
		// The same pipe-separated value becomes the spinner's entries: "A|B" gives two items.
		String [] contents = input.getValue().split("\\|");
		ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(context, R.layout.fragment_vote_spinner_text, contents);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		holder.spinner.setAdapter(arr_adapter);
		// Selection is restored only when an answer exists; the index comes from
		// selectedPositions, which the spinner listener fills together with contactMap.
		if (contactMap.get(position) != null) {
			holder.spinner.setSelection(selectedPositions.get(position));
		}
		// A new listener is set on each bind, so a reused spinner reports to its current row
		// position.
		holder.spinner.setOnItemSelectedListener(new ContactSpinnerListener(this, position, holder));
		return contactView;
	}
	
}
