/*
 * Keeps FileSaveDialog's controls in step with its name field. When the text becomes empty, the
 * clear button is hidden and the save button is disabled, and any non-empty text reverses both;
 * only afterTextChanged acts.
 */
package com.alnoto.walle.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.phone.ring.musicaudio.R;

final class FileSaveTextWatcher implements TextWatcher {

	final FileSaveDialog dialog ;
	
	FileSaveTextWatcher(final FileSaveDialog dialog) {
		this.dialog = dialog ;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString() ;
		if (text.isEmpty()) {
			// INVISIBLE rather than GONE keeps the clear button's space, so the field does not
			// shift.
			dialog.clearButton.setVisibility(View.INVISIBLE);
			dialog.getWindow().findViewById(R.id.button2).setEnabled(false);
		} else {
			dialog.clearButton.setVisibility(View.VISIBLE);
			dialog.getWindow().findViewById(R.id.button2).setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
