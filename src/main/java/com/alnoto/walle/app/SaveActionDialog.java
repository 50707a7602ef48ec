package com.alnoto.walle.app;

import android.content.Context;
import android.os.Message;
import android.view.View;

import net.phone.ring.musicaudio.R;

/**
 * Asks what a newly saved ringtone should do: become the default, go to a contact, or nothing.
 * The chosen button's id goes back in the message's arg1.
 */
final class SaveActionDialog extends CustomAlertDialog {

	final Message message;

	SaveActionDialog(Context context, Message message) {
		super(context);
		this.message = message;
		setTitle(context.getString(R.string.alert_title_success));
		setMessage(context.getString(R.string.save_action_message));
		View layout = View.inflate(context, R.layout.save_action, null);
		layout.findViewById(R.id.button_make_default).setOnClickListener(new MakeDefaultClickListener(this));
		layout.findViewById(R.id.button_choose_contact).setOnClickListener(new ChooseContactClickListener(this));
		layout.findViewById(R.id.button_do_nothing).setOnClickListener(new DoNothingClickListener(this));
		setView(layout);
	}

	void handleChoice(int id) {
		message.arg1 = id;
		message.sendToTarget();
		dismiss();
	}
}
