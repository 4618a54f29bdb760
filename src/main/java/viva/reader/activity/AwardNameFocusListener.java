package viva.reader.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 焦点改变事件
 */
class AwardNameFocusListener implements View.OnFocusChangeListener {
	final AwardidInfoAcitivty activity;

	AwardNameFocusListener(AwardidInfoAcitivty awardidInfoAcitivty) {
		activity = awardidInfoAcitivty;
	}

	/**
	 * On focus, calls showNameError and shows the clear icon only for non-empty text.
	 * Losing focus hides the icon.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showNameError();
			if(! TextUtils.isEmpty(activity.mNameEditText.getText().toString())){
				activity.mNameClearImageView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.mNameClearImageView.setVisibility(View.GONE);
		}
	}
}
