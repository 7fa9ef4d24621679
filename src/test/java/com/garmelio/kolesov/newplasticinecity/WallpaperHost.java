package com.garmelio.kolesov.newplasticinecity;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Does the wallpaper host's part under Robolectric, which has none: binds the service, creates an
 * engine linked to the host, gives it a surface and visibility, and plays the GL thread.
 */
final class WallpaperHost {
	final NewPlasticineCity service;
	final PlasticineEngine engine;
	final SurfaceHolder holder;

	WallpaperHost() throws Exception {
		// Robolectric has no EGL, so the view's own GL thread ends at once; the host plays it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println(thread.getName() + " ended: " + e));
		service = Robolectric.buildService(NewPlasticineCity.class).create().get();
		engine = (PlasticineEngine) service.onCreateEngine();
		// isPreview() reads the host's link to the engine; the host is not there to make it.
		Class<?> wrapper = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object link = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapper);
		Field engineLink = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
		engineLink.setAccessible(true);
		engineLink.set(engine, link);
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
	}

	/** The surface appears at this size, the engine is shown and the GL thread sets up. */
	WallpaperHost surface(int width, int height) {
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
		engine.onVisibilityChanged(true);
		engine.scene.onSurfaceCreated(null, null);
		engine.scene.onSurfaceChanged(null, width, height);
		return this;
	}

	/** Stops the renderer's update and draw threads, so that the caller plays them. */
	WallpaperHost playThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof UpdateThread || thread instanceof DrawThread) {
				thread.interrupt();
				thread.join();
			}
		}
		return this;
	}

	WallpaperHost frames(int count) {
		for (int i = 0; i < count; i++) {
			engine.scene.onDrawFrame(null);
		}
		return this;
	}

	/** Draws one frame and counts the draws of this drawable's texture. */
	int drawsOf(String drawable) {
		GlRecorder.clear();
		frames(1);
		return GlRecorder.of(drawable).size();
	}

	void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}
}
