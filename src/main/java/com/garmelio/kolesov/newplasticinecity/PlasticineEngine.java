/*
 * Connects a live wallpaper engine to a SceneRenderer: it builds the renderer, runs it
 * continuously on an OpenGL ES 2.0 context and feeds it stored settings, home-screen offsets,
 * touches and visibility. Settings come from a private SharedPreferences file whose listener
 * reapplies every stored key on each change. Touches go to the renderer first, and the engine then
 * adds its own drag scrolling when the host reports no positive offset step. onDestroy nulls the
 * scene field, and the listener, touch and visibility paths check for null before using it.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class PlasticineEngine extends GlEngine
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	SceneRenderer scene;
	private SharedPreferences prefs;

	/**
	 * Scroll offset and finger x captured on ACTION_DOWN; each move is measured from these rather
	 * than from the previous event.
	 */
	private float touchStartOffset, touchStartX;

	private float touchCurrentX;
	final NewPlasticineCity city;

	public PlasticineEngine(NewPlasticineCity service) {
		super(service);
		city = service;
		scene = new SceneRenderer(city.getResources(),
				city.getApplication());

		scene.density = city.getResources().getDisplayMetrics().density;

		setEglContextVersion(2);

		setRenderer(scene);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		prefs = city.getSharedPreferences(
				"NewPlasticineCitySettings",
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key still reapplies every stored setting, because the handler ignores the key and
		// reads all of them; this pushes the saved values into the new renderer once.
		onSharedPreferenceChanged(prefs, null);

		// The same license manager fills both layers; the renderer computes its background only
		// while a layer's isLicensed() returns false.
		scene.setFrontLayer(city.licenseManager);
		scene.setBackLayer(city.licenseManager);
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);
		if (scene != null) {
			scene.setReady(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops further preference callbacks, and nulling scene makes the null
		// checks below skip work after destruction.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		scene = null;
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		scene.setScroll(xOffset, xOffsetStep);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Keys absent from the file are skipped, leaving the renderer's own defaults in place.
		if (scene != null) {
			if (sharedPreferences.contains("TimeOfDay")) {
				scene.applySetting(0, sharedPreferences.getString("TimeOfDay", "0"));
			}
			// Weather mode has to be applied before Rain, because the renderer drops the Rain
			// setting unless the weather mode is 0.
			if (sharedPreferences.contains("WeatherMode")) {
				scene.applySetting(14, sharedPreferences.getString("WeatherMode", "0"));
			}
			if (sharedPreferences.contains("TVMode")) {
				scene.applySetting(15, sharedPreferences.getString("TVMode", "1"));
			}
			if (sharedPreferences.contains("MetroColor")) {
				scene.applySetting(12, sharedPreferences.getString("MetroColor", "0"));
			}

			// Boolean and int preferences go through numeric ids: 5 gates sounds, 6 to 11 each
			// switch one vehicle, and 4 and 2 carry volume and wind speed.
			if (sharedPreferences.contains("SoundsOnOf")) {
				scene.setVehicleEnabled(5, sharedPreferences.getBoolean(
						"SoundsOnOf", true));
			}
			if (sharedPreferences.contains("SoundVolume")) {
				scene.setVehicleParam(4, sharedPreferences.getInt(
						"SoundVolume", 4));
			}
			if (sharedPreferences.contains("WindSpeed")) {
				scene.setVehicleParam(2, sharedPreferences.getInt("WindSpeed",
						5));
			}
			if (sharedPreferences.contains("Rain")) {
				scene.applySetting(3, sharedPreferences.getString("Rain",
						"0"));
			}

			if (sharedPreferences.contains("RedCarOnOf")) {
				scene.setVehicleEnabled(11, sharedPreferences.getBoolean(
						"RedCarOnOf", true));
			}
			if (sharedPreferences.contains("PoliceOnOf")) {
				scene.setVehicleEnabled(10, sharedPreferences.getBoolean(
						"PoliceOnOf", true));
			}
			if (sharedPreferences.contains("IceCreamTruckOnOf")) {
				scene.setVehicleEnabled(6, sharedPreferences.getBoolean(
						"IceCreamTruckOnOf", true));
			}
			if (sharedPreferences.contains("BlueTruckOnOf")) {
				scene.setVehicleEnabled(7, sharedPreferences.getBoolean(
						"BlueTruckOnOf", true));
			}
			if (sharedPreferences.contains("TaxiOnOf")) {
				scene.setVehicleEnabled(8, sharedPreferences.getBoolean(
						"TaxiOnOf", true));
			}
			if (sharedPreferences.contains("MetroWagonOnOf")) {
				scene.setVehicleEnabled(9, sharedPreferences.getBoolean(
						"MetroWagonOnOf", true));
			}
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		scene.isPreview = isPreview();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (scene != null) {
			scene.onTouch(event);
			// Drag scrolling runs only while the host's offset step is not above zero; otherwise
			// onOffsetsChanged drives the scroll.
			if (!(scene.offsetStep > 0.0f)) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchStartOffset = scene.scrollOffset;
					touchStartX = event.getX();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					touchCurrentX = event.getX();
					
					// Example: with viewWidth 1000, a 500 px drag to the right gives 500 / 1000 *
					// 0.152 = 0.076, so a start offset of 0.5 becomes 0.424; dragging right lowers
					// the offset.
					float deltaNormalized = (touchCurrentX - touchStartX)
							/ scene.viewWidth * 0.152f;
					
					scene.scrollOffset = touchStartOffset - deltaNormalized;
					 
					// Clamped to 0..1, the range that updateCameraShift maps to a camera shift.
					if (scene.scrollOffset > 1.0f) {
						scene.scrollOffset = 1.0f;
					}
					if (scene.scrollOffset < 0.0f) {
						scene.scrollOffset = 0.0f;
					}
				}
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		if (scene != null) {
			// Hiding clears ready, so the renderer's update and updateSkyAndWeather do nothing
			// until the wallpaper is visible again.
			scene.setReady(visible);
		}
	}
}
