/*
 * Runs the app's launcher activity under Robolectric with native graphics, moves it past the start
 * screens, and saves a PNG of the home screen under target in the working directory. AppRun
 * prepares the activity and its first screens. endFades then walks the whole view tree of the
 * window, so views still fading out are not drawn over the home screen. Only after that is the
 * decor view drawn into an ARGB_8888 bitmap and written to disk.
 */
package com.mt.mtframework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dorronia.docapp.addon.DOCAppMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone would, from its launcher, against the stand-in server, and
 * writes a picture of the screen once the home screen has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		DOCAppMain app = AppRun.launch();
		AppRun.passStartScreens(app);
		View screen = app.getWindow().getDecorView();
		endFades(screen);
		// The decor view must already be laid out: createBitmap throws for a width or height of 0.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		String file = System.getProperty("user.dir") + "/target/screen.png";
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality argument of 100 has no effect on the file.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The home screen is in " + file);
	}

	/**
	 * The start screens that closed fade out over the next frames of a phone's display, which
	 * Robolectric does not draw: they end here at once.
	 */
	static void endFades(View view)
	{
		if (view instanceof ViewGroup)
		{
			((ViewGroup) view).clearDisappearingChildren();
			// The walk is depth first, so a fading view deep inside a nested group is cleared too.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				endFades(((ViewGroup) view).getChildAt(i));
		}
	}
}
