/*
 * Checks the small building blocks directly, with no wallpaper engine. MotionPhysics is stepped by
 * hand: step() advances SystemClock by 20 ms and then calls update, so each step covers a fixed
 * interval of elapsed time. Those steps drive keyframed routes, bouncing and wrapping free motion,
 * and the timing of touches and cooldowns. Other tests check where pieces write their translation
 * into the model matrix, which values ChangeTracker counts as changes, the clock's hand angles,
 * and the licence callback's codes with the status it saves to storage.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.Matrix;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The rules the jobs rest on: keyframed and free motion, where the pieces draw, touch timing, change
 * tracking, the clock and the licence callback's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static void step(MotionPhysics motion) {
		// The clock moves only when the test sleeps, so elapsed time per step is exactly 20 ms.
		SystemClock.sleep(20);
		motion.update(0);
	}

	@Test
	public void keyframedRouteDrivesEachLegPastItsTargetThenStopsAndRestarts() {
		MotionPhysics route = new MotionPhysics(6, 0, 0, 3);
		route.setVelocities(0.002f, 0, 0, 10, 0, 0);
		route.setKeyframe(1, 7, -0.35f, 0, -8, -0.35f, 0, 100);
		route.setKeyframe(2, -8, -0.45f, 0, 7, -0.45f, 0, 100);
		route.setKeyframeStop(3, true);
		// Expected per-step move of the first leg: (-8 - 7) / 100 = -0.15.
		assertEquals(-0.15f, route.getKeyframeDisplacement(), 1e-6);
		assertEquals(-0.35f, route.getKeyframeTargetY(), 1e-6);

		int steps = 0;
		// Displacement stays negative while leg 1 runs; the loop ends when leg 2 takes over.
		while (route.getKeyframeDisplacement() < 0) {
			step(route);
			steps++;
		}
		// 94 steps of 0.15 pass -8; the next one finds the leg done.
		assertEquals(95, steps);
		assertTrue(route.getPositionX() < -8);
		assertEquals(-0.45f, route.getKeyframeTargetY(), 1e-6);
		while (route.getKeyframeDisplacement() > 0) {
			step(route);
		}
		assertTrue(route.getPositionX() > 7);
		// Zero displacement marks the stop keyframe; the next step restarts the route at x 6.
		assertEquals(0, route.getKeyframeDisplacement(), 0);
		step(route);
		assertEquals(6, route.getPositionX(), 0);
		assertEquals(-0.15f, route.getKeyframeDisplacement(), 1e-6);
	}

	@Test
	public void freeMotionBouncesOrWrapsAtItsLimits() {
		MotionPhysics bob = new MotionPhysics(0, 0, 0, 0);
		bob.setVelocities(0, 0.002f, 0, 0, 10, 0);
		bob.setLimits(0, 0.025f, 0);
		bob.setBounceY(true);
		float highest = 0, lowest = 0;
		for (int i = 0; i < 60; i++) {
			step(bob);
			highest = Math.max(highest, bob.getPositionY());
			lowest = Math.min(lowest, bob.getPositionY());
		}
		// Over 60 steps the bob must reach near both limits of ±0.025 yet never pass them.
		assertTrue(highest <= 0.025f && lowest >= -0.025f && highest > 0.02f && lowest < -0.02f);

		MotionPhysics spin = new MotionPhysics(0, 0, 0, 0);
		spin.setAngularVelocity(-90, 10);
		spin.setLowerLimit(360);
		spin.setBounceRotation(false);
		step(spin);
		// -90 after one step; the next four reach -450, which the test expects to wrap around to
		// 0.
		assertEquals(-90, spin.getPositionP(), 0);
		for (int i = 0; i < 4; i++) {
			step(spin);
		}
		assertEquals(0, spin.getPositionP(), 0);

		MotionPhysics slow = new MotionPhysics(0, 0, 0, 0);
		slow.setVelocities(0, 0.002f, 0, 0, 50, 0);
		slow.setLimits(0, 1, 0);
		step(slow);
		SystemClock.sleep(16);
		slow.update(0);
		// The test expects the first update to move a full 0.002 and the next, 16 ms later, 16/50
		// of 0.002.
		assertEquals(0.002f + 0.002f * 16 / 50, slow.getPositionY(), 1e-6);
	}

	@Test
	public void piecesDrawAtTheirPositionLessTheirOffset() {
		Camera camera = new Camera(0, 0, 5);
		CameraParams light = new CameraParams(0, 0, 5);
		float[] view = new float[16];
		float[] model = new float[16];
		// One shared array serves as view, projection and light matrices; model[12] is the X
		// translation of the column-major model matrix.
		new Axle(1, 3, 2, 0, 1, 1, 0, 1).draw(camera, light, view, view, view, view, model, false);
		assertEquals(2, model[12], 0);
		TouchToggle toggle = new TouchToggle(1, 3, 2, 0, 1, 1, 0, 1);
		toggle.setToggled(true);
		toggle.draw(camera, light, view, view, view, view, model, false);
		assertEquals(2, model[12], 0);
		new Cabin(1, 3, 2, 0, 1, 1).draw(camera, light, view, view, view, view, model, false);
		assertEquals(2, model[12], 0);

		// The identity is reset first, since these draws are expected to build on the model matrix
		// passed in.
		Matrix.setIdentityM(model, 0);
		new VehicleWheels(1, 3, 2, 0, 1, 1, 0, 1, null).draw(camera, light, view, view, view, view, model);
		assertEquals(2, model[12], 0);
		VehicleBody body = new VehicleBody(1, 3, 2, 0, 1, 1, 0, 2);
		body.setTextures(1, 2);
		body.loadShaders("v", "f", "s");
		Matrix.setIdentityM(model, 0);
		body.draw(camera, light, view, view, view, view, model);
		assertEquals(2, model[12], 0);

		new PlasticineBlock(0, 1, 2, 3, 2, 4, 0, 1).draw(camera, light, view, view, view, view, model);
		// Expected translation is the block's own X and Y with fixed amounts added, and Z left as
		// given.
		assertEquals(1 + 4.87f, model[12], 1e-6);
		assertEquals(2 + 0.9f, model[13], 1e-6);
		assertEquals(3, model[14], 0);
	}

	@Test
	public void pressReleaseAndCooldownTiming() {
		MotionPhysics motion = new MotionPhysics(2, 1, 0, 0);
		// Waited out first, so that the first touches are not held back by an earlier one.
		SystemClock.sleep(2000);
		assertEquals(2, motion.hitTest(0, 5, 5, 1, 0.6f, 0, 0));
		assertEquals(1, motion.hitTest(0, 2.5f, 1.2f, 1, 0.6f, 0, 0));
		SystemClock.sleep(400);
		// A release 400 ms after the press returns 0, and one 2000 ms after it returns 2.
		assertEquals(0, motion.hitTest(1, 9, 9, 1, 0.6f, 0, 0));
		SystemClock.sleep(1600);
		assertEquals(2, motion.hitTest(1, 9, 9, 1, 0.6f, 0, 0));

		// True here after the 2000 ms of sleeps above; the test expects this true result to
		// restart the wait, so 1999 ms later it is false and 2001 ms later true again.
		assertTrue(motion.isCooldownElapsed(2000));
		SystemClock.sleep(1999);
		assertFalse(motion.isCooldownElapsed(2000));
		SystemClock.sleep(2);
		assertTrue(motion.isCooldownElapsed(2000));
	}

	@Test
	public void changeTrackerMarksOnlyRealChanges() {
		ChangeTracker tracker = new ChangeTracker();
		// Setting the starting value 0 must not count as a change, nor may setting 4 again after a
		// clear.
		tracker.setValue(0);
		assertFalse(tracker.isChanged());
		tracker.setValue(4);
		tracker.clearChanged();
		tracker.setValue(4);
		assertFalse(tracker.isChanged());
		tracker.setValue(2);
		assertTrue(tracker.isChanged());
		assertEquals(2, tracker.getValue());
	}

	@Test
	public void clockAnglesAndHourOfDay() {
		Clock clock = new Clock();
		Calendar before;
		Calendar after;
		// Retried until both Calendar reads fall in the same second, so that refresh saw that
		// second too.
		do {
			before = Calendar.getInstance();
			clock.refresh();
			after = Calendar.getInstance();
		} while (before.get(Calendar.SECOND) != after.get(Calendar.SECOND));
		assertEquals(after.get(Calendar.SECOND) * 6, clock.getSecondAngle(), 0);
		assertEquals(after.get(Calendar.MINUTE) * 6, clock.getMinuteAngle(), 0);
		// At 3:20 the hour hand is at 3 * 30 + 20 / 2 = 100 degrees.
		assertEquals(after.get(Calendar.HOUR) * 30 + after.get(Calendar.MINUTE) / 2f, clock.getHourAngle(), 0);
		double hour = Clock.currentHour();
		assertTrue(hour >= 0 && hour < 24 && Math.floor(hour) == Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void licenceCallbackCodesAndTheSavedStatus() {
		Context context = RuntimeEnvironment.getApplication();
		LicenseManager manager = new LicenseManager(context);
		LicenseCallback callback = new LicenseCallback(manager);
		// The test expects these two codes alone to keep the saved status licensed, as a fresh
		// manager reading it shows.
		callback.dontAllow(291);
		callback.applicationError(3);
		assertTrue(new LicenseManager(context).isLicensed());

		// After 561 the status turns unlicensed both in memory and in storage.
		callback.dontAllow(561);
		callback.dontAllow(291);
		callback.applicationError(3);
		assertFalse(manager.isLicensed());
		assertFalse(new LicenseManager(context).isLicensed());

		// allow sets it licensed again, and a fresh manager reads the saved value too.
		callback.allow(256);
		assertTrue(manager.isLicensed());
		assertTrue(new LicenseManager(context).isLicensed());
	}
}
