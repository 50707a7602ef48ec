/*
 * Watches the name field of the recorder's save dialog. Empty text hides the given clear button
 * and disables the dialog's button2, and non-empty text shows and enables them again.
 */
package com.alnoto.walle.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import net.phone.ring.musicaudio.R;

final class RecorderSaveTextWatcher implements TextWatcher {

	final RecorderListActivity activity ;
	final ImageButton button ;
	final CustomAlertDialog dialog ;
	
	RecorderSaveTextWatcher(RecorderListActivity activity, ImageButton clearButton, CustomAlertDialog saveDialog) {
		this.activity = activity ;
		this.button = clearButton ;
		this.dialog = saveDialog ;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString() ;
		if (text.isEmpty()) {
			// INVISIBLE keeps the clear button's space in the layout, so the field does not
			// resize.
			button.setVisibility(View.INVISIBLE);
			// Disabling button2 blocks confirming the dialog while the name is empty.
			dialog.getWindow().findViewById(R.id.button2).setEnabled(false);
		} else {
			button.setVisibility(View.VISIBLE);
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
