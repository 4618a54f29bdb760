/*
 * Clears check flags in the activity's city list around a selection. Groups other than
 * groupPosition are unchecked, unless groupPosition is -2, which leaves every group flag
 * untouched. In each group, children whose index differs from childPosition are unchecked, and a
 * childPosition of -1 clears all children.
 */
package viva.reader.activity;

import java.util.ArrayList;

import viva.reader.meta.city.ChildCityName;
import viva.reader.meta.city.CityName;

class ResetCityCheckRunnable implements Runnable {

	final int position;

	final int childPosition;


	ResetCityCheckRunnable(PersonalSettingsActivity activity, int groupPosition, int childPosition) {
		this.activity = activity;
		position = groupPosition;
		this.childPosition = childPosition;
	}

	final PersonalSettingsActivity activity;

	@Override
	public void run() {
		if (activity.cityList != null) {
			int groupCount = activity.cityList.size();
			for (int i = 0; i < groupCount; i++) {
				// Example: position 3 across 5 groups unchecks groups 0, 1, 2 and 4; with -1, no
				// index matches, so all five are unchecked.
				if (position != -2) {
					CityName cityName = activity.cityList.get(i);
					if (cityName != null && i != position) {
						cityName.setIsCheck(false);
					}
				}

				if (position == -1) {
					CityName cityName = activity.cityList.get(i);
					if (cityName != null) {
						cityName.setIsCheck(false);
					}
				}

				// The child index is compared inside every group, so with childPosition 1 the
				// second child of each group keeps its flag.
				if (childPosition != -1) {
					ArrayList<ChildCityName> childList = activity.cityList.get(i).getChildcitylist();
					int childCount = childList.size();
					for (int j = 0; j < childCount; j++) {
						ChildCityName childCityName = childList.get(j);
						if (childCityName != null) {
							if (childPosition != j) {
								childCityName.setIsCheck(false);
							}
						}
					}
				}

				if (childPosition == -1) {
					ArrayList<ChildCityName> childList = activity.cityList.get(i).getChildcitylist();
					int childCount = childList.size();
					for (int j = 0; j < childCount; j++) {
						ChildCityName childCityName = childList.get(j);
						if (childCityName != null) {
							childCityName.setIsCheck(false);
						}
					}
				}
			}
		}
	}

}
