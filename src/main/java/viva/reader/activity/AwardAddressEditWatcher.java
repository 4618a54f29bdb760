/*
 * Keeps the address field's clear icon in step with its text by calling
 * updateAddressClearVisibility from all three TextWatcher callbacks: before, during and after each
 * edit.
 */
package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框中的输入监听
 */
class AwardAddressEditWatcher implements TextWatcher {
	final AwardidInfoAcitivty activity;

	AwardAddressEditWatcher(AwardidInfoAcitivty awardidInfoAcitivty) {
		activity = awardidInfoAcitivty;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateAddressClearVisibility();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.updateAddressClearVisibility();
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateAddressClearVisibility();
	}
}
