/*
 * Dialog that asks for a file name, prefilled with the given name and with the cursor placed at
 * its end. Both buttons dismiss the dialog and send the caller's Message to its target. Save first
 * puts the edited text into the message's obj field, while Cancel leaves obj as the caller set it.
 * A clear button empties the field, and FileSaveTextWatcher toggles the clear button and the save
 * button as the text becomes empty or not.
 */
package com.alnoto.walle.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import net.phone.ring.musicaudio.R;

/**
 * Dialog that prompts the user to save the sound file with a new name.
 */
public final class FileSaveDialog extends CustomAlertDialog {

	/**
	 * Package-visible so that FileSaveTextWatcher can reach the clear button.
	 */
	EditText filenameInput;
	ImageButton clearButton ;
	String fileName;
	Message message;
	private Resources resources;

	/**
	 * Dialog creator.
	 */
	public FileSaveDialog(Context context, Resources resources, String fileName, Message callerMessage) {
	    super(context);
	    // The owner activity is set only when the context is an activity.
	    if (context instanceof Activity) {
	    	setOwnerActivity((Activity) context) ;
	    }
	    this.fileName = fileName;
	    this.resources = resources;
	    this.message = callerMessage;
	    
	    View layout = View.inflate(context, R.layout.file_save, null);
	    setView(layout) ;
	    
	    setTitle(this.resources.getString(R.string.file_save_title));

	    filenameInput = (EditText) layout.findViewById(R.id.filename);
	    filenameInput.setText(fileName);
	    // Places the cursor after the last character, so typing appends to the name.
	    filenameInput.setSelection(fileName.length());
	    
	    // Setup buttons.
	    setButton(context.getText(R.string.file_save_button_cancel), cancelClickListener);
	    // The listener fields are already set here because field initialisers run before the
	    // constructor body.
	    setButton2(context.getText(R.string.file_save_button_save), saveClickListener);
	    
	    clearButton = (ImageButton) layout.findViewById(R.id.clearButton) ;
	    clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filenameInput.setText("");
			}
		}) ;
	    
	    // Added after the initial text is set, so the watcher reacts only to later edits.
	    filenameInput.addTextChangedListener(new FileSaveTextWatcher(this));
    }

	private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
	    @Override
		public void onClick(DialogInterface dialog, int whichButton) {
	    	dialog.dismiss() ;
	    	// A Message can be sent only once, so only one of the two buttons delivers it.
	    	message.sendToTarget() ;
	    }
	};

	private DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener() {
	    @Override
		public void onClick(DialogInterface dialog, int whichButton) {
	        // obj holds the Editable itself rather than a String, so the receiver must convert it.
	        message.obj = filenameInput.getText();
	        dialog.dismiss();
	        message.sendToTarget();
	    }
	};
}
