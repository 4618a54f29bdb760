/*
 * Click handler for the picker dialog's tab buttons. Tab type 1 reloads the full first-level list.
 * Tab type 2 reloads the child list of a checked first-level entry, chosen by the tab's label, so
 * that label must be a checked entry's child name or the 请选择 placeholder.
 */
package viva.reader.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

import viva.reader.meta.city.ChildCityName;
import viva.reader.meta.city.CityName;

class CityTabClickListener implements View.OnClickListener {
    final PersonalSettingsActivity activity;
    final int tabType;

    CityTabClickListener(PersonalSettingsActivity activity, int tabType) {
        this.activity = activity;
        this.tabType = tabType;
    }

    @Override
    public void onClick(View view) {
        // The view is cast to RadioButton and checked first, so the clicked tab stays highlighted
        // whichever type it is.
        RadioButton button = (RadioButton) view;
        button.setChecked(true);
        if (tabType == 1) {
            activity.setProvinceList(activity.cityList);
        } else if (tabType == 2) {
            String text = null;
            if (view != null) {
                if (view instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) view;
                    text = radioButton.getText().toString();
                }
            }
            if (!TextUtils.isEmpty(text)) {
                for (CityName cityName : activity.cityList) {
                    // The first checked entry whose child name contains the label wins; when the
                    // label is the placeholder, the first checked entry wins. The loop stops there
                    // even when that entry's child list is null.
                    if (cityName.isCheck() && (cityName.getChildName().contains(text) || text.equals("请选择"))) {
                        ArrayList<ChildCityName> list = cityName.getChildcitylist();
                        if (list != null) {
                            activity.cityAdapter.setChildCities(list);
                            activity.cityAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }
}
