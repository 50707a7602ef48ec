/*
 * Common base for the app's screens. It supplies a single reused toast, custom alert dialogs, one
 * reusable bottom popup, error reporting, update-check setup and slide transitions. Screen size is
 * cached in static fields on creation, and devices that report a smart bar get a different theme,
 * a hidden back button and a collapsed action bar. A back press first closes the popup if it is
 * showing and only otherwise falls through to normal back handling. Activity starts slide right to
 * left and finish slides the reverse way, while finishDirectly skips the finishing transition.
 */
package com.alnoto.walle.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.phone.ring.musicaudio.R;

public class BaseActivity extends Activity {
	
	/**
	 * Log tag; subclasses can overwrite it because it is a protected instance field.
	 */
	protected String TAG = "BaseActivity" ;
	
	/**
	 * Created lazily on the first showPopup and reused afterwards, so each activity has at most
	 * one popup showing.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set by checkForUpdate; the update listeners read it to choose between messages and dialogs.
	 */
	protected boolean manualUpdateCheck = false ;
	/**
	 * Static, so every activity shares one toast, and a new message replaces the text of the one
	 * already shown instead of stacking.
	 */
	private static Toast toast;

	private static boolean metricsCaptured = false;
	/**
	 * Filled in onCreate from the display metrics; it stays zero until the first activity is
	 * created.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String platform = "android";
	public static String channel = "YYG001" ;
	
	/**
	 * Looks up a hasSmartBar method on android.os.Build by reflection and uses its result. If the
	 * lookup or the call throws, it falls back to the device name, which yields true only for
	 * "mx2".
	 */
	public static boolean isSmartBarDevice() {
        boolean hasSmartBar;
        
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method method = c.getMethod("hasSmartBar");
            hasSmartBar = ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            if (Build.DEVICE.equals("mx2")) {
                hasSmartBar = true;
            } else if (Build.DEVICE.equals("mx")
                    || Build.DEVICE.equals("m9")) {
                hasSmartBar = false;
            } else {
                hasSmartBar = false;
            }
        }
        return hasSmartBar;
	}

	private void showToast(CharSequence message, int duration) {
		// The first call creates the toast with the application context, so the static reference
		// holds no activity; later calls reuse that toast.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), message, duration);
			toast.show();
		} else {
			toast.setDuration(duration);
			toast.setText(message);
			toast.show();
		}
	}

	public final void toastShort(int message) {
		showToast(getText(message), Toast.LENGTH_SHORT);
	}

	public final void toastLong(int message) {
		showToast(getText(message), Toast.LENGTH_LONG);
	}

	/**
	 * Shorthand for a single OK button that runs onClickListener, or simply closes the dialog when
	 * the listener is null.
	 */
	public final CustomAlertDialog showDialog(
			final String title, final String message,
	        final DialogInterface.OnClickListener onClickListener) {
		return showDialogWithButtons(title, message, onClickListener,
		getString(R.string.dialog_ok), null);
	}
	
	@SuppressWarnings("deprecation")
    public final CustomAlertDialog showDialogWithButtons(
			final String title, final String message, final DialogInterface.OnClickListener onClickListener,
			final String button2, final String button1) {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Default action for the optional first button, and for button2 when no listener is given.
		final DialogInterface.OnClickListener closeClickListener = new CloseDialogListener(this);

		// The first button is added only when a label is supplied, while button2 is always added.
		if (button1 != null) {
			dialog.setButton(button1, closeClickListener);
		}

		dialog.setButton2(button2, onClickListener == null ? closeClickListener : onClickListener);

		dialog.show();
		return dialog;
	}

	public final void showPopup(View content, View anchor, PopupWindow.OnDismissListener dismissListener) {
		// Setup runs only once; later calls just swap the content and the dismiss listener, so the
		// most recent dismiss listener wins.
		if (popupWindow == null) {
		    popupWindow = new PopupWindow(this);
		    popupWindow.setAnimationStyle(R.style.PopupAnimation);
		    popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		    popupWindow.setOutsideTouchable(true);
		    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.window_background));
		}
		
		popupWindow.setContentView(content);
		popupWindow.setOnDismissListener(dismissListener);
		// Shown at the bottom of the anchor's window and stretched across its full width.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
	}

	public final void showMessage(final CharSequence message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public final void handleFatalError(final CharSequence errorMessage, final Exception exception) {
		Log.i(TAG,"handleFatalError");
		reportError(exception, errorMessage);
	}

	public final void reportErrorResource(final Exception exception, final int messageResourceId) {
		reportError(exception, getResources().getText(messageResourceId));
	}

	/**
	 * With an exception, the stack trace is logged, a failure title is used and the result is set
	 * to cancelled. With null, the message is logged as a success. Either way an OK-only dialog
	 * shows the message, and a null message is shown as empty text.
	 */
	public final void reportError(final Exception exception, CharSequence message) {
		if (message == null) {
		    message = "";
		}

		final String title;
		if (exception != null) {
			Log.e(TAG, "Error: " + message);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			// The PrintWriter autoflushes, so the printed trace is in the buffer before toString
			// reads it.
			exception.printStackTrace(new PrintWriter(buffer, true));
			Log.e(TAG, buffer.toString());
			title = getResources().getString(R.string.alert_title_failure);
			setResult(Activity.RESULT_CANCELED, new Intent());
		} else {
			Log.i(TAG, "Success: " + message);
			title = getResources().getString(R.string.alert_title_success);
		}
		showDialogWithButtons(title, message.toString(), null,
				getString(R.string.dialog_ok), null);
	}	
	
	/**
	 * The manual flag is recorded before the listener is handed over, so it is already set if the
	 * callback runs.
	 */
	protected final void checkForUpdate(boolean manual, com.umeng.b.e updateListener) {
		com.umeng.b.b.bQ() ;
		com.umeng.b.b.e(!manual) ;
		com.umeng.b.b.U(this) ;
		manualUpdateCheck = manual ;
		com.umeng.b.b.a(updateListener) ;
	}
	
	/**
	 * Calls the Activity finish directly, bypassing the overridden finish, so no exit transition
	 * is applied.
	 */
	public final void finishDirectly() {
		super.finish() ;
	}
	
	/**
	 * Returns true only when a popup was actually showing and got closed, which lets onBackPressed
	 * consume the press.
	 */
	public final boolean dismissPopup() {
		boolean result = false ;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss() ;
			result = true ;
		}
		return result ;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish so that it replaces the default exit animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right) ;
	}
	
	@Override
	public void onBackPressed() {
		if (!dismissPopup()) {
			super.onBackPressed() ;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    if (BaseActivity.isSmartBarDevice()) {
	        // Applied here so that views inflated afterwards pick up the smart-bar theme.
	        this.setTheme(R.style.MeizuTheme);
	    }
		if (!metricsCaptured) {
		    // Width and height are in pixels for the current orientation.
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    screenWidth = dm.widthPixels;
		    screenHeight = dm.heightPixels;
		}
	}

	@Override
	protected void onPause() {
		a_2.e(this);
	    super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Runs in onPostCreate because by then the layout, including any back view, already
	    // exists.
	    if (BaseActivity.isSmartBarDevice()) {
	        View backBtn = findViewById(R.id.back);
	        if (backBtn != null) {
	            backBtn.setVisibility(View.GONE);
	        }
	
	        ActionBar actionbar = this.getActionBar();
	        if (actionbar != null) {
	            // setActionBarViewCollapsable is not part of the standard ActionBar API, so it is
	            // reached by reflection. Any failure is only printed, and setup continues.
	            try {
	                Class<?> cls = Class.forName("android.app.ActionBar");
	                Method mtd = cls.getMethod("setActionBarViewCollapsable",boolean.class);
	                try {
	                    mtd.invoke(actionbar, true);
	                } catch (IllegalArgumentException e) {
	                    e.printStackTrace();
	                } catch (IllegalAccessException e) {
	                    e.printStackTrace();
	                } catch (InvocationTargetException e) {
	                    e.printStackTrace();
	                }
	            } catch (SecurityException e) {
	                e.printStackTrace();
	            } catch (NoSuchMethodException e) {
	                e.printStackTrace();
	            } catch (ClassNotFoundException e) {
	                e.printStackTrace();
	            }
	            // Clearing every display option hides the title, home and logo on the action bar.
	            actionbar.setDisplayOptions(0);
	        }
	    }
	}

	@Override
	protected void onResume() {
		a_2.f(this);
	    super.onResume();
	}

	@Override
	public void startActivity(final Intent intent) {
		super.startActivity(intent) ;
		// Applies the slide-in transition to every start, including starts made by subclasses.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left) ;
	}
	
	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		super.startActivityForResult(intent, requestCode) ;
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left) ;
	}
}
