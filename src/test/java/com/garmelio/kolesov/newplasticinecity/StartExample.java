package com.garmelio.kolesov.newplasticinecity;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its hosts would: the wallpaper host binds the service and drives one engine,
 * the launcher opens the launcher screen and the settings screen. One line for each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost();
		System.out.println("bound NewPlasticineCity; licensed: " + host.service.licenseManager.isLicensed());
		System.out.println("created engine " + host.engine.getClass().getSimpleName() + " with renderer "
				+ host.engine.scene.getClass().getSimpleName());
		host.surface(1080, 1920);
		System.out.println("surface 1080x1920 created and shown; GL view " + host.engine.glView.getClass().getSimpleName());
		host.frames(10);
		System.out.println("drew 10 frames");
		host.touch(MotionEvent.ACTION_DOWN, 540, 1500);
		host.touch(MotionEvent.ACTION_MOVE, 300, 1500);
		host.touch(MotionEvent.ACTION_UP, 300, 1500);
		System.out.println("touched and dragged; scroll offset " + host.engine.scene.scrollOffset);
		host.engine.onVisibilityChanged(false);
		System.out.println("hidden");
		System.out.println("started " + Robolectric.buildActivity(KMLWPLauncherActivity.class).setup().get().getClass().getSimpleName());
		System.out.println("started " + Robolectric.buildActivity(NewPlasticineCitySettings.class).setup().get().getClass().getSimpleName());
	}
}
