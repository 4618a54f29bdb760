/*
 * Runs the same field check as the dismiss button on the first press of Back; key auto-repeats are
 * ignored. A field whose text lacks its separator ("-" for year-month, "日" for month-day) is
 * emptied, and getPersonalSettings(-1, -1) runs once for each such field.
 */
package viva.reader.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BirthdayPickerKeyListener implements DialogInterface.OnKeyListener{
	BirthdayPickerKeyListener(PersonalSettingsActivity activity){
		this.activity = activity;
	}
	final PersonalSettingsActivity activity;
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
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
				
			}
		}
		// Returning false leaves Back unconsumed, so the dialog's default handling still runs;
		// pickerDialog is not nulled here.
		return false;
	}
}
