/*
 * Keeps the name field's clear icon in step with its text by calling updateNameClearVisibility
 * from all three TextWatcher callbacks: before, during and after each edit.
 */
package viva.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框中的输入监听
 */
class AwardNameEditWatcher implements TextWatcher {
	final AwardidInfoAcitivty activity;

	AwardNameEditWatcher(AwardidInfoAcitivty awardidInfoAcitivty) {
		this.activity = awardidInfoAcitivty;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.updateNameClearVisibility();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.updateNameClearVisibility();
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateNameClearVisibility();
	}
}
