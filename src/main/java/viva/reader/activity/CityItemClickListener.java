/*
 * Item-click handler for the two-level picker dialog of the personal settings screen. Picking a
 * first-level CityName marks it checked, opens the second-level list and writes its name into the
 * primary or secondary text. Picking a ChildCityName appends its name to that text, records the
 * position and closes the dialog. The isProvince flag chooses both the text view and the index
 * field (provinceIndex or cityIndex) to write.
 */
package viva.reader.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import viva.reader.meta.city.ChildCityName;
import viva.reader.meta.city.CityName;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalSettingsActivity activity;
    final RadioGroup radioGroup;
    final boolean isProvince;

    CityItemClickListener(PersonalSettingsActivity activity, RadioGroup radioGroup, boolean isProvince) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.isProvince = isProvince;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent != null) {
            Object object = parent.getAdapter().getItem(position);
            if (object != null) {
                if (object instanceof CityName) {
                    CityName cityName = (CityName) object;
                    cityName.setIsCheck(true);
                    activity.showSecondDialog(cityName, radioGroup);
                    // The dialog is reopened with the placeholder label 请选择 until a child is
                    // picked. CityTabClickListener accepts that label when looking for the checked
                    // parent.
                    activity.showCityDialog("请选择", radioGroup, false, 2);
                    activity.changeSelectedId(position, -1);
                    if (isProvince) {
                        activity.primaryText.setText(cityName.getCityname());
                    } else {
                        activity.secondaryText.setText(cityName.getCityname());
                    }
                } else if (object instanceof ChildCityName) {
                    ChildCityName childCityName = (ChildCityName) object;
                    childCityName.setIsCheck(true);
                    String checkName = childCityName.getChildName();
                    activity.showCityDialog(checkName, radioGroup, false, 2);
                    // The choice is committed only while a dialog is open. With no dialog, the
                    // child is marked checked but no index or text changes.
                    if (activity.cityDialog != null) {
                        if (isProvince) {
                            activity.provinceIndex = position;
                        } else {
                            activity.cityIndex = position;
                        }
                        activity.cityDialog.dismiss();
                        activity.cityDialog = null;
                        // Emptying the radio group after dismissal leaves no old buttons in it for
                        // the next showCityDialog call.
                        radioGroup.removeAllViews();

                        if (isProvince) {
                            if (!TextUtils.isEmpty(checkName)) {
                                String content = activity.primaryText.getText().toString();
                                // Keeps only the part before the first '-' so that choosing again
                                // replaces the child part. For example, 'A-B' with child 'C'
                                // becomes 'A-C', and plain 'A' becomes 'A-C'.
                                String text = content.contains("-") ? content.split("-")[0] : content;
                                activity.primaryText.setText(text + "-" + checkName);
                            }
                        } else {
                            if (!TextUtils.isEmpty(checkName)) {
                                String content = activity.secondaryText.getText().toString();
                                // Same replacement for the secondary text, with 月 as the
                                // separator: 'X月Y' followed by picking 'Z' becomes 'X月Z'.
                                String text = content.contains("月") ? content.split("月")[0] : content;
                                activity.secondaryText.setText(text + "月" + checkName);
                            }
                        }
                    }

                } else {
                    // Any other item type only closes the dialog, leaving text and indices
                    // unchanged.
                    if (activity.cityDialog != null) {
                        activity.cityDialog.dismiss();
                        activity.cityDialog = null;
                        radioGroup.removeAllViews();
                    }
                }
            }
        }
    }
}
