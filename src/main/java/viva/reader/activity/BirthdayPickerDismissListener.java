/*
 * Closes the birthday picker dialog. Before closing, it empties a year-month field that lacks "-"
 * and a month-day field that lacks "日", calling getPersonalSettings(-1, -1) for each field it
 * clears. It then nulls pickerDialog, so a later click does nothing.
 */
package viva.reader.activity;

import android.view.View;

class BirthdayPickerDismissListener implements View.OnClickListener{

	final PersonalSettingsActivity activity;


	BirthdayPickerDismissListener(PersonalSettingsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.pickerDialog != null) {
			// empty input is not acceptable.
			if(!activity.yearMonthText.getText().toString().contains("-")){
				activity.yearMonthText.setText("");
				activity.getPersonalSettings(-1, -1);
			}
			
			if(!activity.monthDayText.getText().toString().contains("日")){
				activity.monthDayText.setText("");
				activity.getPersonalSettings(-1, -1);
			}
			activity.pickerDialog.dismiss();
			activity.pickerDialog = null;
		}
	}
}
