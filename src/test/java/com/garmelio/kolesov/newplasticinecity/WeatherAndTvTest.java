/*
 * Robolectric tests that write the wallpaper's settings, create a surface through WallpaperHost
 * and then count or inspect the draw calls GlRecorder captured for named sky and TV meshes. Each
 * assertion expects a committed setting to show up in the next frame that drawsOf renders, with no
 * new surface needed.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The weather (Sky) and the TV screen (SceneController) as the wallpaper's renderer feeds, moves
 * and draws them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Upload.class })
public class WeatherAndTvTest {
	private WallpaperHost host;
	private SharedPreferences settings;

	@Before
	public void start() throws Exception {
		host = new WallpaperHost();
		// The file name and mode 0 (private) are what the wallpaper service reads its settings
		// from.
		settings = host.service.getSharedPreferences("NewPlasticineCitySettings", 0);
	}

	@Test
	public void fixedWeatherTakesTheRainSetting() throws Exception {
		settings.edit().putString("WeatherMode", "0").putString("Rain", "3").commit();
		host.surface(1080, 1920);
		int heavy = host.drawsOf("sky_drop");
		settings.edit().putString("Rain", "1").commit();
		int light = host.drawsOf("sky_drop");
		settings.edit().putString("Rain", "0").commit();
		assertEquals(0, host.drawsOf("sky_drop"));
		// Drop counts must rank by the Rain level: 3 gives more than 1, and 0 gives none.
		assertTrue(heavy > light && light > 0);
	}

	@Test
	public void randomWeatherIsRolledAtEachSurfaceCreationAndIgnoresRain() throws Exception {
		settings.edit().putString("WeatherMode", "1").commit();
		host.surface(1080, 1920);
		int drops = host.drawsOf("sky_drop");
		// The Rain value is set against whatever was rolled, so an unchanged count shows random
		// mode ignores it; for example, 0 rolled drops sets Rain to "3".
		settings.edit().putString("Rain", drops == 0 ? "3" : "0").commit();
		assertEquals(drops, host.drawsOf("sky_drop"));

		int clouds = host.drawsOf("sky_cloud");
		boolean rerolled = false;
		// A re-roll may repeat the same cloud count, so up to 20 surface creations are tried
		// before failing.
		for (int i = 0; i < 20 && !rerolled; i++) {
			host.engine.scene.onSurfaceCreated(null, null);
			rerolled = host.drawsOf("sky_cloud") != clouds;
		}
		assertTrue(rerolled);
	}

	@Test
	public void tvModeChoosesTheProgrammeWhosePictureChangesOverTime() throws Exception {
		host.surface(1080, 1920).playThreads();
		assertEquals(1, host.drawsOf("tv_1a"));
		settings.edit().putString("TVMode", "0").commit();
		assertEquals(0, host.drawsOf("tv_1a") + host.drawsOf("tv_2a") + host.drawsOf("tv_3a"));
		settings.edit().putString("TVMode", "3").commit();
		assertEquals(1, host.drawsOf("tv_3a"));
		// Sixty weather updates are enough time for programme 3 to switch its picture from frame a
		// to frame b.
		for (int i = 0; i < 60; i++) {
			host.engine.scene.updateSkyAndWeather();
		}
		assertEquals(1, host.drawsOf("tv_3b"));
		settings.edit().putString("TVMode", "2").putString("TimeOfDay", "4").commit();
		assertEquals(1, host.drawsOf("tv_2b"));
		assertTrue(GlRecorder.of("tv_2b").get(0).fragment.contains("vec4(0.5, 0.5, 0.5, 1.0)"));
	}

	@Test
	public void drawThreadMovesWeatherOnlyWhileVisible() throws Exception {
		settings.edit().putString("WeatherMode", "0").putString("Rain", "2").commit();
		host.surface(1080, 1920);
		host.drawsOf("sky_drop");
		float[] drop = GlRecorder.of("sky_drop").get(0).mvp;
		Thread.sleep(200);
		host.drawsOf("sky_drop");
		// Element 13 of the column-major MVP matrix is the y translation; the sleep lets the
		// running draw thread move the drop on its own.
		assertTrue(GlRecorder.of("sky_drop").get(0).mvp[13] != drop[13]);

		host.playThreads();
		host.engine.onVisibilityChanged(false);
		host.drawsOf("sky_drop");
		drop = GlRecorder.of("sky_drop").get(0).mvp;
		// Once hidden, even an explicit update must leave the drop's y position unchanged.
		host.engine.scene.updateSkyAndWeather();
		host.drawsOf("sky_drop");
		assertEquals(drop[13], GlRecorder.of("sky_drop").get(0).mvp[13], 0);
	}
}
