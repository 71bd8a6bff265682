package com.obdeLor.phone8;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher in Robolectric, its host here, with a few launchable apps installed, and
 * writes the home screen to target/launcher.png:
 * mvn -q test -Dtest=LauncherStartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartExample {

	@Test
	public void startLauncher() throws Exception {
		LauncherTest.addApp("com.android.dialer", "Phone");
		LauncherTest.addApp("com.android.mms", "Messages");
		LauncherTest.addApp("com.android.chrome", "Chrome");
		LauncherTest.addApp("com.android.deskclock", "Clock");
		LauncherTest.addApp("com.android.calendar", "Calendar");
		LauncherTest.addApp("com.android.camera2", "Camera");
		LauncherTest.addApp("com.example.notes", "Notes");
		Launcher launcher = LauncherTest.start(Robolectric.buildActivity(Launcher.class).setup());

		View root = launcher.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// The window is see-through (a wallpaper theme): the system wallpaper that the launcher
		// set on its first run goes underneath, as on a device.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (wallpaper != null) {
			canvas.drawBitmap(wallpaper, null, new Rect(0, 0, screen.getWidth(), screen.getHeight()), null);
		}
		root.draw(canvas);
		File out = new File("target/launcher.png");
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Home screen written to " + out.getAbsolutePath());
	}
}
