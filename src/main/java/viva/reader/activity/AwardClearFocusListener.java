/*
 * Handles focus on the address field. Gaining focus calls showAddressError and shows the clear
 * icon only when the field has text. Losing focus always hides the icon.
 */
package viva.reader.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 焦点改变事件
 */
class AwardClearFocusListener implements View.OnFocusChangeListener {
	final AwardidInfoAcitivty activity;

	AwardClearFocusListener(AwardidInfoAcitivty awardidInfoAcitivty) {
		activity = awardidInfoAcitivty;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showAddressError();
			if(!TextUtils.isEmpty(activity.mAdressEditText.getText().toString())){
				activity.mAdressClearImageView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.mAdressClearImageView.setVisibility(View.GONE);
		}
	}
}
