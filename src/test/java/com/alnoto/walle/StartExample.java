package com.alnoto.walle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoto.walle.app.RingEditActivity;
import com.alnoto.walle.app.SoundRecorder;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: the launcher, or with -Dwalle.file=PATH the editor on that
 * file. It saves a screenshot to target/start.png and prints the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		String file = System.getProperty("walle.file", "");
		Activity activity;
		if (file.isEmpty()) {
			activity = Robolectric.buildActivity(SoundRecorder.class).setup().get();
		} else {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingEditActivity.class)
					.setData(Uri.parse(file)).putExtra("track_type", 0);
			activity = Robolectric.buildActivity(RingEditActivity.class, intent).setup().get();
		}
		// The editor loads on a thread of its own; what it posts runs once the main looper settles.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(decor);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
