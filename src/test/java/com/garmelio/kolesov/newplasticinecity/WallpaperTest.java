/*
 * Drives the live wallpaper through WallpaperHost: engine creation, the surface, the renderer's
 * frames, the update thread played by hand, touches and offsets. Each check reads the draws that
 * GlRecorder captured during one frame: which textures were drawn, in what order, with which
 * fragment shader and which matrix. Media players are shadowed with a fixed media length, and each
 * one created is kept so that sound playback can be checked. Settings are written to the same
 * preferences file that the engine reads, and the engine must pick up each change in the next
 * update or frame.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The live wallpaper as its host starts it: the service, its engine and the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GlRecorder.class, GlRecorder.Upload.class })
public class WallpaperTest {
	private WallpaperHost host;
	private SharedPreferences settings;
	// One entry per MediaPlayer created, in creation order.
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void start() throws Exception {
		GlRecorder.clear();
		// Every media source reports a length of 100 ms, so players can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		host = new WallpaperHost();
		settings = host.service.getSharedPreferences("NewPlasticineCitySettings", 0);
	}

	// Returns the recorder's shared list, which the next clear empties; callers read it before
	// drawing again.
	private List<GlRecorder.Draw> frame() {
		GlRecorder.clear();
		host.frames(1);
		return GlRecorder.draws;
	}

	/** Plays the update thread: each step is 20 ms later. */
	private void steps(int count) {
		// Each step sleeps 20 ms before updating, matching the timing that MotionPhysics tests
		// use.
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(20);
			host.engine.scene.update();
		}
	}

	/** The screen point that the renderer maps onto this point of the scene, with no camera shift. */
	private void touchScene(int action, float x, float y) {
		float width = 1080, height = 1920;
		float eye = ((Camera) ReflectionHelpers.getField(host.engine.scene, "camera")).getEyeZ();
		// Inverts the projection: eye * 0.55 is the half-height assumed at the scene plane,
		// widened by the aspect for X; the scene origin maps to the screen point (540, 960).
		float ndcX = x / (eye * 0.55f * width / height), ndcY = y / (eye * 0.55f);
		// Screen Y grows downward, so the NDC value is flipped against the height.
		host.touch(action, (ndcX + 1) / 2 * width, height - (ndcY + 1) / 2 * height);
	}

	private Vehicle vehicle(String name) {
		// Reads a private field of the renderer by name.
		return ReflectionHelpers.getField(host.engine.scene, name);
	}

	@Test
	public void engineQueuesItsGlSetupUntilTheSurfaceExists() throws Exception {
		// No GL view exists until the surface is created.
		assertNull(host.engine.glView);
		host.surface(1080, 1920);
		GLSurfaceView view = host.engine.glView;
		assertTrue(view instanceof EngineGlView);
		// Expects an OpenGL ES 2 context, the scene as renderer, and continuous drawing.
		assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
		assertEquals(host.engine.scene, ReflectionHelpers.getField(view, "mRenderer"));
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
	}

	@Test
	public void unlicensedTheStatusIsKeptAndTheOverlayCoversEveryFrame() throws Exception {
		assertFalse(host.service.licenseManager.isLicensed());
		assertFalse(new LicenseManager(host.service).isLicensed());
		host.surface(1080, 1920);
		List<GlRecorder.Draw> draws = frame();
		// The overlay must be the last texture drawn in the frame, and it is drawn twice.
		assertEquals("nezekonnoe", draws.get(draws.size() - 1).texture);
		assertEquals(2, GlRecorder.of("nezekonnoe").size());
	}

	@Test
	public void surfaceLoadsEveryDrawableAndPlacesTheCameraAndEachFrameDrawsTheLayersInOrder() throws Exception {
		host.surface(1080, 1920);
		// Every drawable resource must have been uploaded, except walls other than the chosen one.
		for (Field drawable : R.drawable.class.getFields()) {
			// The other walls load when they are chosen.
			assertTrue(drawable.getName(), drawable.getName().startsWith("wall_")
					|| GlRecorder.textures.containsValue(drawable.getName()));
		}
		Camera camera = ReflectionHelpers.getField(host.engine.scene, "camera");
		// In portrait the eye sits 5.8 from the target at 0.14 rad of elevation, lowered by 0.14.
		assertEquals(-0.14f + 5.8f * (float) Math.sin(0.14), camera.getEyeY(), 1e-4);
		assertEquals(5.8f * (float) Math.cos(0.14), camera.getEyeZ(), 1e-4);
		List<String> order = new ArrayList<>();
		for (GlRecorder.Draw draw : frame()) {
			// Runs of consecutive draws of one texture collapse into a single entry, leaving the
			// layer order.
			if (order.isEmpty() || !order.get(order.size() - 1).equals(draw.texture)) {
				order.add(draw.texture);
			}
		}
		assertEquals("tv_1a", order.get(0));
		assertTrue(order.indexOf("brown_left_house") < order.indexOf("clocks"));
		assertTrue(order.indexOf("clocks") < order.indexOf("stolb"));
		assertTrue(order.indexOf("stolb") < order.indexOf("wagon_metro"));
		assertTrue(order.indexOf("wagon_metro") < order.indexOf("black_pillar"));

		host.engine.onSurfaceChanged(host.holder, 0, 1920, 1080);
		host.engine.scene.onSurfaceChanged(null, 1920, 1080);
		assertEquals(0, camera.getEyeY(), 1e-6);
		// In landscape the eye moves to height 0 at distance 5.4.
		assertEquals(5.4f, camera.getEyeZ(), 1e-6);
	}

	@Test
	public void vehiclesDriveAcrossAndBackFacingTheirWayWithSpinningWheels() throws Exception {
		host.surface(1080, 1920).playThreads();
		steps(2);
		frame();
		// A negative mvp[0] means the model's X axis is mirrored, so the two vehicles face
		// opposite ways.
		assertTrue(GlRecorder.of("ice_cream").get(0).mvp[0] < 0);
		assertTrue(GlRecorder.of("taxi").get(0).mvp[0] > 0);
		// The metro train is drawn as three wagons.
		assertEquals(3, GlRecorder.of("wagon_metro").size());
		float[] truck = GlRecorder.of("ice_cream").get(0).mvp;
		float[] wheel = GlRecorder.of("ice_cream_wheel").get(0).mvp;
		steps(10);
		frame();
		// After 10 more steps the truck's X translation is smaller, and a changed mvp[1] shows the
		// wheel has rotated.
		assertTrue(GlRecorder.of("ice_cream").get(0).mvp[12] < truck[12]);
		assertTrue(GlRecorder.of("ice_cream_wheel").get(0).mvp[1] != wheel[1]);

		Vehicle iceCreamTruck = vehicle("iceCreamTruck");
		int turns = 0;
		float speed = iceCreamTruck.getSpeed();
		for (int i = 0; i < 3000 && turns < 2; i++) {
			steps(1);
			// The sign of speed flips at each turn; the loop stops after two turns or 3000 steps.
			if (iceCreamTruck.getSpeed() * speed < 0) {
				turns++;
				speed = iceCreamTruck.getSpeed();
			}
		}
		assertEquals(2, turns);
		assertTrue(speed < 0);
	}

	@Test
	public void clockHandsShowTheCurrentTime() throws Exception {
		host.surface(1920, 1080).playThreads();
		Calendar before;
		Calendar after;
		do {
			before = Calendar.getInstance();
			steps(1);
			frame();
			after = Calendar.getInstance();
		} while (before.get(Calendar.MINUTE) != after.get(Calendar.MINUTE));
		float[] face = GlRecorder.of("clocks").get(0).mvp;
		float[] minute = GlRecorder.of("arrow_min").get(0).mvp;
		float[] hour = GlRecorder.of("arrow_hour").get(0).mvp;
		// Hands turn clockwise, so 15 minutes is expected at -90 degrees.
		assertEquals(-after.get(Calendar.MINUTE) * 6.0, angle(minute, face), 1e-2);
		assertEquals(-(after.get(Calendar.HOUR) * 30.0 + after.get(Calendar.MINUTE) * 0.5), angle(hour, face), 1e-2);
	}

	/** The Z rotation of a hand, in degrees from 0 to -360, against the face's unrotated matrix. */
	private static double angle(float[] hand, float[] face) {
		// Dividing by the face's scale factors removes projection and aspect from the hand's
		// rotation terms.
		double degrees = Math.toDegrees(Math.atan2(hand[1] / face[5], hand[0] / face[0]));
		// Positive results shift down by 360, so 90 becomes -270 and every angle falls in (-360,
		// 0].
		return degrees > 0 ? degrees - 360 : degrees;
	}

	@Test
	public void timeOfDayFixesDayOrNightOrHandsThemToTheClock() throws Exception {
		host.surface(1080, 1920).playThreads();
		settings.edit().putString("TimeOfDay", "4").commit();
		steps(1);
		frame();
		assertEquals(1, GlRecorder.of("nightlight_cafe").size());
		// At night the road and the taxi use shaders that contain 0.5 grey, while the cafe light
		// uses full white.
		assertTrue(GlRecorder.of("road").get(0).fragment.contains("0.5, 0.5, 0.5"));
		assertTrue(GlRecorder.of("taxi").get(0).fragment.contains("0.5, 0.5, 0.5"));
		assertTrue(GlRecorder.of("nightlight_cafe").get(0).fragment.contains("vec4(1.0,1.0,1.0,1)"));

		settings.edit().putString("TimeOfDay", "2").commit();
		steps(1);
		frame();
		assertTrue(GlRecorder.of("nightlight_cafe").isEmpty());
		assertFalse(GlRecorder.of("road").get(0).fragment.contains("0.5, 0.5, 0.5"));

		settings.edit().putString("TimeOfDay", "0").commit();
		steps(1);
		frame();
		double hour = Clock.currentHour();
		// Mode "0" follows the clock: the cafe light must be on exactly when the hour is before 7
		// or from 20.
		assertEquals(hour < 7 || hour >= 20, !GlRecorder.of("nightlight_cafe").isEmpty());
	}

	@Test
	public void touchesPlayVehicleSoundsToggleLitWindowsAndScroll() throws Exception {
		// Volume 7 is expected to reach the player as 0.7.
		settings.edit().putInt("SoundVolume", 7).commit();
		host.surface(1080, 1920).playThreads();
		// Offset 0.5 puts the scene where touchScene's mapping with no camera shift applies.
		host.engine.onOffsetsChanged(0.5f, 0, 0, 0, 0, 0);
		// Waits out any touch cooldown before the first tap.
		SystemClock.sleep(3000);
		touchScene(MotionEvent.ACTION_DOWN, 6, -0.35f);
		assertEquals(1, players.size());
		assertEquals("android.resource://" + host.service.getPackageName() + "/2131034112",
				players.get(0).getSourceUri().toString());
		assertEquals(0.7f, players.get(0).getLeftVolume(), 1e-6);

		settings.edit().putBoolean("SoundsOnOf", false).putString("TimeOfDay", "4").commit();
		SystemClock.sleep(3000);
		frame();
		assertEquals(1, GlRecorder.of("red_house").size());
		// With sounds off, tapping the red house and then the vehicle creates no new player, and
		// the house's lit windows go out.
		touchScene(MotionEvent.ACTION_DOWN, -0.05f, 0.8f);
		touchScene(MotionEvent.ACTION_DOWN, 6, -0.35f);
		assertEquals(1, players.size());
		frame();
		assertTrue(GlRecorder.of("red_house").isEmpty());

		float[] before = frame().get(0).mvp;
		host.touch(MotionEvent.ACTION_DOWN, 540, 100);
		host.touch(MotionEvent.ACTION_MOVE, 0, 100);
		// Dragging half the screen width moves the offset from 0.5 to 0.576.
		assertEquals(0.576f, host.engine.scene.scrollOffset, 1e-4);
		// The camera follows the drag at the next touch event.
		host.touch(MotionEvent.ACTION_MOVE, 0, 100);
		float[] after = frame().get(0).mvp;
		// The camera shift is the 0.076 offset change times 6.5, scaled by the projection's X
		// factor.
		assertEquals(-0.076f * 6.5f * before[0], after[12] - before[12], 1e-3);

		// A non-zero offset step hands scrolling to the launcher: dragging no longer moves it, and
		// offset 1 shifts the camera by 0.5 * 6.5.
		host.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		float[] launcher = frame().get(0).mvp;
		host.touch(MotionEvent.ACTION_DOWN, 540, 100);
		host.touch(MotionEvent.ACTION_MOVE, 0, 100);
		assertEquals(1, host.engine.scene.scrollOffset, 0);
		assertEquals(-0.5f * 6.5f * before[0], launcher[12] - before[12], 1e-3);
	}

	@Test
	public void metroWallChangesAtTheNextTextureLoad() throws Exception {
		host.surface(1080, 1920);
		settings.edit().putString("MetroColor", "1").commit();
		frame();
		// The new wall is not drawn until textures reload at the next surface creation, and then
		// it replaces the old one in all 5 draws.
		assertTrue(GlRecorder.of("wall_blue").isEmpty());
		host.engine.scene.onSurfaceCreated(null, null);
		frame();
		assertEquals(5, GlRecorder.of("wall_blue").size());
		assertTrue(GlRecorder.of("wall").isEmpty());
	}

	@Test
	public void vehicleSwitchedOffLeavesTheRoadAndHiddenTheSceneStops() throws Exception {
		host.surface(1080, 1920).playThreads();
		settings.edit().putBoolean("TaxiOnOf", false).commit();
		MotionPhysics taxiRoute = ReflectionHelpers.getField(host.engine.scene, "taxiRoute");
		float taxiX = taxiRoute.getPositionX();
		steps(5);
		frame();
		assertTrue(GlRecorder.of("taxi").isEmpty());
		// A switched-off vehicle is not drawn and its route stops moving.
		assertEquals(taxiX, taxiRoute.getPositionX(), 0);

		float[] police = GlRecorder.of("police").get(0).mvp;
		host.engine.onVisibilityChanged(false);
		steps(5);
		frame();
		// While the wallpaper is hidden, updates must not move the police car; once it is shown
		// again they do.
		assertEquals(police[12], GlRecorder.of("police").get(0).mvp[12], 0);
		host.engine.onVisibilityChanged(true);
		steps(5);
		frame();
		assertTrue(GlRecorder.of("police").get(0).mvp[12] != police[12]);
	}
}
