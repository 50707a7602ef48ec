/*
 * Alert dialog that stores its title, message, custom view and buttons, then builds its own layout
 * from R.layout.alert_dialog in onCreate. A listener is wrapped in a Message from mHandler; a
 * Message passed directly is kept as given. All three buttons share buttonHandler. Title and
 * message setters update live views once onCreate has run. setView and the button setters only
 * record values, so they must be called before the dialog is created.
 */
package com.alnoto.walle.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.phone.ring.musicaudio.R;

/**
 * Custom alert dialog
 */
public class CustomAlertDialog extends AlertDialog {
	private Context mContext;
	private CharSequence titleText;
	public CharSequence messageText;
	private View customView;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;
	Message positiveMessage;
	Message negativeMessage;
	Message neutralMessage;
	Button positiveButton;
	Button negativeButton;
	Button neutralButton;
	private TextView titleView;
	private TextView messageView;
	private ScrollView scrollView;
	private Handler mHandler;
	private ListView listView;
	private Window window;
	/**
	 * A single click listener serves all three buttons.
	 */
	View.OnClickListener buttonHandler = new DialogButtonListener(this);

	public CustomAlertDialog(Context context) {
		super(context);
		this.mContext = context;
		mHandler = new DialogButtonHandler(this);
	}

	/**
	 * Searches depth-first, visiting children from last to first, and returns true as soon as any
	 * view in the subtree reports that it is a text editor.
	 */
	private static boolean containsTextEditor(View v) {
		if (v.onCheckIsTextEditor()) {
			return true;
		}

		if (!(v instanceof ViewGroup)) {
			return false;
		}

		ViewGroup vg = (ViewGroup) v;
		int i = vg.getChildCount();
		while (i > 0) {
			i--;
			v = vg.getChildAt(i);
			if (containsTextEditor(v)) {
				return true;
			}
		}

		return false;
	}

	private void setButtonInternal(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {

		// A Message passed directly takes precedence over a listener. Otherwise the listener
		// becomes the message object, with the button constant as what.
		if (msg == null && listener != null) {
			msg = mHandler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {

		// The legacy BUTTON1/2/3 constants equal BUTTON_POSITIVE, BUTTON_NEGATIVE and
		// BUTTON_NEUTRAL (-1, -2, -3). Any other value throws.
		case DialogInterface.BUTTON1:
			positiveText = text;
			positiveMessage = msg;
			break;

		case DialogInterface.BUTTON2:
			negativeText = text;
			negativeMessage = msg;
			break;

		case DialogInterface.BUTTON3:
			neutralText = text;
			neutralMessage = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Relies on the window already being set in onCreate, and on the button's layout params being
	 * LinearLayout params.
	 */
	private void setupSingleButton(Button button) {
		// use all space for this button
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 2.0f;
		button.setLayoutParams(params);

		window.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
		window.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		window = getWindow();
		// The no-title feature must be requested before setContentView, or the framework throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// Blocks the soft keyboard from the dialog unless the custom view contains a text editor.
		if (customView == null || !containsTextEditor(customView)) {
			window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

		window.setContentView(R.layout.alert_dialog);
		LinearLayout contentPanel = (LinearLayout) window
				.findViewById(R.id.contentPanel);
		scrollView = (ScrollView) window.findViewById(R.id.scrollView);
		scrollView.setFocusable(false);

		// scroll the message view
		messageView = (TextView) window.findViewById(R.id.message);

		if (messageView != null) {
			// When the message is null, its views are removed rather than left blank. The content
			// panel then either holds the list view or is hidden entirely.
			if (messageText != null) {
				messageView.setText(messageText);
			} else {
				messageView.setVisibility(View.GONE);
				scrollView.removeView(messageView);

				if (listView != null) {
					contentPanel.removeView(window
							.findViewById(R.id.scrollView));
					contentPanel.addView(listView, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					contentPanel
							.setLayoutParams(new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
				} else {
					contentPanel.setVisibility(View.GONE);
				}
			}
		}

		titleView = (TextView) window.findViewById(R.id.alertTitle);
		titleView.setText(titleText);

		// bits of visible buttons: 1 positive, 2 negative, 4 neutral
		positiveButton = (Button) window.findViewById(R.id.button1);
		positiveButton.setOnClickListener(buttonHandler);
		// Example: visible positive and neutral buttons give 1|4 = 5. Only a mask with exactly one
		// bit set (1, 2 or 4) gets the centred single-button layout.
		int whichButtons = 0;
		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons = 1;
		}

		negativeButton = (Button) window.findViewById(R.id.button2);
		negativeButton.setOnClickListener(buttonHandler);
		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | 2;
		}

		neutralButton = (Button) window.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonHandler);
		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | 4;
		}
		if (whichButtons == 1) {
			setupSingleButton(positiveButton);
		} else if (whichButtons == 2) {
			setupSingleButton(negativeButton);
		} else if (whichButtons == 4) {
			setupSingleButton(neutralButton);
		}

		boolean hasButtons = whichButtons != 0;
		View buttonPanel = window.findViewById(R.id.buttonPanel);
		// With no button text at all, the mask stays 0 and the whole button panel is hidden.
		if (!hasButtons) {
			buttonPanel.setVisibility(View.GONE);
		}

		if (customView != null) {
			FrameLayout customPanel = (FrameLayout) window
					.findViewById(R.id.customPanel);

			customPanel.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			if (listView != null) {

				final LinearLayout.LayoutParams customPanelParams = (LinearLayout.LayoutParams) customPanel
						.getLayoutParams();
				// A weight of 0 stops the custom panel from competing with the list for extra
				// height.
				customPanelParams.weight = 0;
			}
		} else {
			window.findViewById(R.id.customPanel).setVisibility(View.GONE);
		}

		// Taps outside the dialog do not cancel it.
		setCanceledOnTouchOutside(false);
	}

	public void setButton(int whichButton, CharSequence text,
			OnClickListener listener) {
		setButtonInternal(whichButton, text, listener, null);

	}

	/**
	 * Before onCreate the message is only stored. After onCreate the view is updated, but a
	 * message view hidden earlier because the message was null stays hidden.
	 */
	public void setMessage(CharSequence message) {
		messageText = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	public void setTitle(CharSequence text) {
		titleText = text;
		if (titleView != null) {
			titleView.setText(text);
		}
	}

	/**
	 * Set Custom View
	 * 
	 * @param view
	 *            custom view
	 */
	@Override
	public void setView(View view) {
		// The view is only recorded here; it is added to the custom panel in onCreate.
		customView = view;
	}

	public void setButton(CharSequence text, Message msg) {
		// BUTTON1 is the positive button.
		setButton(BUTTON1, text, msg);
	}

	public void setButton2(CharSequence text, OnClickListener listener) {
		setButton(BUTTON2, text, listener);
	}

	public void setButton2(CharSequence text, Message msg) {
		setButton(BUTTON2, text, msg);
	}

	public void setButton3(CharSequence text, OnClickListener listener) {
		setButton(BUTTON3, text, listener);
	}

	public void setButton3(CharSequence text, Message msg) {
		setButton(BUTTON3, text, msg);
	}

	public void setButton(int whichButton, CharSequence text, Message msg) {
		setButtonInternal(whichButton, text, null, msg);
	}

	public void setButton(CharSequence text, OnClickListener listener) {
		setButton(BUTTON1, text, listener);
	}
}
