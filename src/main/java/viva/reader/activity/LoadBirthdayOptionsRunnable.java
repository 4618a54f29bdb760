/*
 * Seeds the two birthday picker option lists from the current text fields. It splits each field on
 * its separator and passes the parts to buildOptions, using true for year-month and false for
 * month-day. An empty field gives buildOptions with two empty strings.
 */
package viva.reader.activity;

import android.text.TextUtils;

class LoadBirthdayOptionsRunnable implements Runnable {

	final PersonalSettingsActivity activity;


	LoadBirthdayOptionsRunnable(PersonalSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Example: "3月15日" splits into "3" and "15日", giving buildOptions(false, "3月", "15日");
		// "3月" yields only "3", so the day is passed as "".
		String months = activity.monthDayText.getText().toString();
		if (!TextUtils.isEmpty(months)) {
			String sm[] = null;
			// Non-empty text without "月" leaves sm null, so neither branch runs and no month-day
			// options are added.
			if (months.contains("月")) {
				sm = months.split("月");
			}
			if (sm != null && sm.length > 1) {
				activity.monthDayOptions.addAll(activity.buildOptions(false, (sm[0] + "月"), sm[1]));
			} else if (sm != null) {
				activity.monthDayOptions.addAll(activity.buildOptions(false, (sm[0] + "月"), ""));
			}
		} else {
			activity.monthDayOptions.addAll(activity.buildOptions(false, "", ""));
		}

		String year_month = activity.yearMonthText.getText().toString();
		if (!TextUtils.isEmpty(year_month)) {
			String sym[] = null;
			// Example: "1990-05" gives buildOptions(true, "1990", "05"); non-empty text with no
			// "-" adds no year-month options.
			if (year_month.contains("-")) {
				sym = year_month.split("-");
			}
			if (sym != null && sym.length > 1) {
				activity.yearMonthOptions.addAll(activity.buildOptions(true, sym[0], sym[1]));
			} else if (sym != null) {
				activity.yearMonthOptions.addAll(activity.buildOptions(true, sym[0], ""));
			}
		} else {
			activity.yearMonthOptions.addAll(activity.buildOptions(true, "", ""));
		}
	}

}
