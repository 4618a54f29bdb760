package viva.reader.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 焦点改变事件
 */
class AwardPhoneFocusListener implements View.OnFocusChangeListener {
	final AwardidInfoAcitivty activity;

	AwardPhoneFocusListener(AwardidInfoAcitivty awardidInfoAcitivty) {
		activity = awardidInfoAcitivty;
	}

	/**
	 * On focus, calls showPhoneError and shows the clear icon only for non-empty text.
	 * Losing focus always hides the icon.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.showPhoneError();
			if(!TextUtils.isEmpty(activity.mPhoneEditText.getText().toString())){
				activity.mPhoneClearImageView.setVisibility(View.VISIBLE);
			}
		} else {
			activity.mPhoneClearImageView.setVisibility(View.GONE);
		}
	}
}
