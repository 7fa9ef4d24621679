/*
 * Moves an object's position over time in one of two modes. Without keyframes, update drifts X, Y,
 * Z and a rotation P by velocities scaled to elapsed time. It then pulls each axis back into range
 * and either zeroes it or reverses its direction. With keyframes, update moves toward the current
 * Motion's targets, goes to the next frame once every axis has passed its target, and restarts at
 * a stop frame. hitTest and isCooldownElapsed use the same elapsedRealtime clock for tap detection
 * and throttling.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.os.SystemClock;
import android.view.MotionEvent;

public class MotionPhysics {

	private long lastInertiaTime;

	/**
	 * Extra rotation speed added to rangeP; it decays by inertiaDecay per update while within
	 * inertiaWindow ms of lastInertiaTime, and otherwise drops to 0.
	 */
	private float inertiaSpeed;
	private float inertiaWindow;
	private float inertiaDecay;

	private float originX;
	private float originY;
	private float originZ;

	private float amplitudeX;
	private float amplitudeY;
	private float amplitudeZ;

	/**
	 * Divisors in computeStep, giving the milliseconds a full velocity step takes; they stay 0
	 * until setVelocities sets them.
	 */
	private int stepsX;
	private int stepsY;
	private int stepsZ;

	/**
	 * Stored as negative values, so each position is kept within [limit, -limit].
	 */
	private float limitX;
	private float limitY;
	private float limitZ;

	/**
	 * Offsets from the origin; getPositionX and getPositionY add the origin back.
	 */
	private float positionX;
	private float positionY;
	private float positionZ;

	private long lastXTime;
	private long lastYTime;
	private long lastZTime;

	private float baseOffsetX;
	private float directionX;
	private float extraOffsetX;

	private float directionP;
	private float rangeP;
	private int stepsP;
	private float limitP;
	private float positionP;
	private long lastPTime;

	/**
	 * Keyframe mode is on only when the constructor gets a positive count; the array is then
	 * filled through setKeyframe and setKeyframeStop.
	 */
	private boolean keyframed;
	private Motion[] keyframes;
	private int keyframeIndex;
	private long lastTapTime;
	private long lastThrottleTime;
	private boolean touchedT;
	private boolean touchedR;
	private boolean touchedP;
	private boolean touchedU;

	MotionPhysics(float x, float y, float z, int keyframeCount) {
		this.originX = x;
		this.originY = y;
		this.originZ = z;

		if (keyframeCount > 0) {
			keyframeIndex = 0;
			keyframed = true;
			keyframes = new Motion[keyframeCount];
		}

	}

	// Scales the velocity by the elapsed time in steps; after a long pause the plain velocity is used
	private float computeStep(float velocity, long current, int steps,
			long lastTime) {
		float step;
		float timeDelta;

		// A frame shorter than a step moves by its share of the velocity. steps must not be 0.
		timeDelta = (float) (current - lastTime) / steps;

		// Example: steps 16 with 8 ms elapsed gives timeDelta 0.5, so the step is half the
		// velocity; 20 ms gives 1.25, which is above 1.1, so a late frame moves exactly one
		// velocity step.
		if (timeDelta > 1.1f)
			step = velocity;
		else
			step = velocity * timeDelta;

		return step;
	}

	/**
	 * Kinds 0 and 3 move X by the displacement and Y by velocityY toward their targets, and kind 1
	 * moves P toward getSteps. Each axis sets its flag when done, and the frame advances only when
	 * all of its axes are flagged.
	 */
	private void updateFrame(Motion motion) {
		boolean flagX, flagY, flagH;

		flagX = false;
		flagY = false;
		flagH = false;

		long current = SystemClock.elapsedRealtime();
		if ((motion.getKind() == 0) || (motion.getKind() == 3)) {

			// An axis whose steps count is not positive also counts as finished, so a frame runs
			// without setVelocities but then cannot move that axis.
			if (!isOutOfRange(positionX + originX, motion.getTargetX(),
					motion.getDisplacement()) && stepsX > 0) {
				positionX += computeStep(motion.getDisplacement(), current, stepsX,
						lastXTime);
				lastXTime = current;
			} else
				flagX = true;

			if (!isOutOfRange(positionY + originY, motion.getTargetY(),
					motion.getVelocityY()) && stepsY > 0) {
				positionY += computeStep(motion.getVelocityY(), current, stepsY,
						lastYTime);
				lastYTime = current;
			} else
				flagY = true;
		}
		if (motion.getKind() == 1) {
			// P moves by the full amplitude on each call, with no time scaling, unlike X and Y.
			if (!isOutOfRange(positionP, motion.getSteps(),
					motion.getAmplitude()) && stepsP > 0) {
				current = SystemClock.elapsedRealtime();
				positionP += motion.getAmplitude();
				lastPTime = current;
			} else
				flagH = true;
		}

		if ((motion.getKind() == 0) || (motion.getKind() == 3))
			if (flagX && flagY)
				advanceKeyframe(motion);

		if ((motion.getKind() == 1))
			if (flagH)
				advanceKeyframe(motion);
	}

	/**
	 * The index stops at the last keyframe; a finished kind-3 frame has randomizeTarget called
	 * only when the index actually moves on.
	 */
	private void advanceKeyframe(Motion current) {
		if (keyframeIndex < keyframes.length - 1) {
			keyframeIndex++;
			if (current.getKind() == 3)
				current.randomizeTarget();
		}
	}

	// True when there is no velocity or the target has been passed in the direction of motion
	private boolean isOutOfRange(float start, float end, float velocity) {
		// Example: velocity 2, start 5, end 3 gives true (passed); velocity 2, start 1, end 3
		// gives false.
		return (velocity == 0) || ((velocity > 0) && (start > end))
				|| ((velocity < 0) && (start < end));
	}

	/**
	 * Axes start frozen; while a flag is true its getter returns the position unchanged and does
	 * not touch its timestamp.
	 */
	private boolean noMotionX = true;
	private boolean noMotionY = true;
	private boolean noMotionZ = true;

	private boolean noMotionP = true;

	/**
	 * Recording lastXTime after each step makes the next call measure only the new interval.
	 */
	private float getKineticPositionX() {
		if (!noMotionX) {
			long time = SystemClock.elapsedRealtime();
			// The drift magnitude is amplitude plus both offsets, and directionX (±1) sets the
			// direction, so bounceX reverses it.
			positionX += computeStep(
					(amplitudeX + this.baseOffsetX + this.extraOffsetX) * directionX,
					time, stepsX, lastXTime);
			lastXTime = time;
		}
		return positionX;
	}

	/**
	 * Y and Z keep the signed amplitude, so bounceY and bounceZ reverse them by negating the
	 * amplitude itself.
	 */
	private float getKineticPositionY() {
		if (!noMotionY) {
			long time = SystemClock.elapsedRealtime();
			positionY += computeStep(amplitudeY, time, stepsY, lastYTime);
			lastYTime = time;
		}
		return positionY;
	}

	private float getKineticPositionZ() {
		if (!noMotionZ) {
			long time = SystemClock.elapsedRealtime();
			positionZ += computeStep(amplitudeZ, time, stepsZ, lastZTime);
			lastZTime = time;
		}
		return positionZ;
	}

	private float getKineticPositionP() {
		if (!noMotionP) {
			long time = SystemClock.elapsedRealtime();
			// Example: rangeP 2, inertiaSpeed 0.5 and directionP -1 give a step of -2.5.
			positionP += computeStep(directionP * rangeP + directionP * inertiaSpeed,
					time, stepsP, lastPTime);

			// Example: with directionP 1 and inertiaDecay 0.1, inertiaSpeed 0.5 becomes 0.4 on
			// each update inside the window; once outside the window, or no longer positive, it
			// resets to 0.
			if ((inertiaSpeed > 0)
					&& ((time - lastInertiaTime) < inertiaWindow))
				inertiaSpeed += -(directionP * inertiaDecay);
			else
				inertiaSpeed = 0;

			lastPTime = time;
		}
		return positionP;
	}

	/**
	 * Decide whether an axis out of range is zeroed (false, the default) or reversed (true).
	 */
	private boolean bounceXFlag = false;
	private boolean bounceYFlag = false;
	private boolean bounceZFlag = false;
	private boolean bounceRotFlag = false;

	/**
	 * Because the limits are negative, each test is true only when the position lies outside
	 * [limit, -limit]; with a limit left at 0, any nonzero position counts.
	 */
	private void clampAll() {

		boolean checkP = false;

		// Example: limitP -10, rangeP 2, inertiaSpeed 0.5 and positionP 11 give 11 > 10, so P
		// becomes 10 - 2.5 = 7.5 before bounceP runs.
		if ((positionP < limitP) || (positionP > -limitP)) {
			checkP = true;
			if (positionP > -limitP)
				positionP = -limitP - Math.abs(rangeP + inertiaSpeed);
			if (positionP < limitP)
				positionP = limitP + Math.abs(rangeP + inertiaSpeed);
		}

		if (checkP)
			bounceP();

		if ((positionX < limitX) || (positionX > -limitX)) {
			if (positionX > -limitX)
				positionX = -limitX - Math.abs(amplitudeX + extraOffsetX);
			if (positionX < limitX)
				positionX = limitX + Math.abs(amplitudeX + extraOffsetX);
			bounceX();

		}
		if ((positionY < limitY) || (positionY > -limitY)) {
			if (positionY > -limitY)
				positionY = -limitY - Math.abs(amplitudeY);
			if (positionY < limitY)
				positionY = limitY + Math.abs(amplitudeY);
			bounceY();

		}
		// Z is not moved back inside the range; bounceZ alone either zeroes it or reverses its
		// amplitude.
		if ((positionZ < limitZ) || (positionZ > -limitZ)) {
			bounceZ();
		}
	}

	private void bounceZ() {
		if (!bounceZFlag) {
			positionZ = 0;
		} else
			amplitudeZ = -amplitudeZ;
	}

	private void bounceY() {
		if (!bounceYFlag) {
			positionY = 0;
		} else
			amplitudeY = -amplitudeY;
	}

	private void bounceP() {
		if (!bounceRotFlag) {
			positionP = 0;
		} else
			directionP = -directionP;
	}

	private void bounceX() {
		if (!bounceXFlag) {
			positionX = 0;
		} else
			directionX = -directionX;
	}

	/**
	 * A kind-2 frame restarts the sequence at index 0 and zeroes the X, Y and P offsets, while Z
	 * is left as it is.
	 */
	private void stepKeyframe() {
		Motion motion = keyframes[keyframeIndex];
		if (motion.getKind() != 2)
			updateFrame(motion);
		else {
			keyframeIndex = 0;
			positionX = 0;
			positionY = 0;
			positionP = 0;
		}
	}

	public float getPositionX() {
		return originX + positionX;
	}

	public float getPositionY() {
		return originY + positionY;
	}

	public float getPositionP() {
		return positionP;
	}

	/**
	 * Sets the offset from the origin, not the absolute position that getPositionX returns.
	 */
	public void setPositionX(float x) {
		positionX = x;
	}

	public void setPositionY(float y) {
		positionY = y;
	}

	/**
	 * Stored as a negative value, so 10 and -10 both give the range [-10, 10].
	 */
	public void setLowerLimit(float limit) {
		this.limitP = -Math.abs(limit);
	}

	public void setLimits(float lx, float ly, float lz) {
		this.limitX = -Math.abs(lx);
		this.limitY = -Math.abs(ly);
		this.limitZ = -Math.abs(lz);
	}

	/**
	 * An axis given zero velocity or zero steps is frozen but keeps its earlier amplitude and
	 * steps.
	 */
	public void setVelocities(float x, float y, float z, int sx, int sy, int sz) {
		if ((x != 0) && (sx != 0)) {
			noMotionX = false;
			this.amplitudeX = Math.abs(x);
			// For X the amplitude holds the magnitude and directionX only the sign, so x = -3 gives
			// 3 and -1. Y and Z keep the signed value.
			this.directionX = Math.abs(x) / x;
			this.stepsX = sx;
		} else
			noMotionX = true;

		if ((y != 0) && (sy != 0)) {
			noMotionY = false;
			this.amplitudeY = y;
			this.stepsY = sy;
		} else
			noMotionY = true;

		if ((z != 0) && (sz != 0)) {
			noMotionZ = false;
			this.amplitudeZ = z;
			this.stepsZ = sz;
		} else
			noMotionZ = true;

	}

	/**
	 * Splits the rotation speed into magnitude rangeP and sign directionP, so v = -2 gives 2 and
	 * -1.
	 */
	public void setAngularVelocity(float v, int s) {
		if ((v != 0) && (s != 0)) {
			noMotionP = false;
			this.rangeP = Math.abs(v);
			this.directionP = Math.abs(v) / v;
			this.stepsP = s;

		} else
			noMotionP = true;

	}

	/**
	 * Indices are 1-based, so index 1 fills slot 0; this needs a positive keyframeCount at
	 * construction, and index 0 or above the count throws.
	 */
	public void setKeyframe(int index, float dx, float dy, float tx, float ty,
			float vx, float vy, int steps) {
		Motion motion = new Motion(dx, dy, tx, ty, vx, vy, steps);
		keyframes[index - 1] = motion;
	}

	public void setKeyframeStop(int index, boolean flag) {
		Motion motion = new Motion(flag);
		keyframes[index - 1] = motion;
	}

	/**
	 * The non-keyframed path moves all four axes and then clamps; the keyframed path only steps
	 * the current Motion and does no clamping.
	 */
	public void update(long time) {
		if (!keyframed) {

			getKineticPositionX();
			getKineticPositionY();
			getKineticPositionZ();

			getKineticPositionP();

			clampAll();
		} else {
			stepKeyframe();

		}

	}

	// Returns 0 for a release soon after a press on the object, 2 once the press is old, else 1
	public int hitTest(int event, float touchX, float touchY, float hw, float hh, float dx, float dy) {
		int location = 1;
		float centerX = getPositionX() + dx;
		float centerY = getPositionY() + dy;

		// A press inside the box of half sizes hw, hh around the shifted position records the press
		// time.
		if ((event == MotionEvent.ACTION_DOWN)
				&& (touchX > centerX - hw)
				&& (touchX < centerX + hw)
				&& (touchY > centerY - hh)
				&& (touchY < centerY + hh))
			lastTapTime = SystemClock.elapsedRealtime();

		// Example: a press at t and a release at t+300 return 0 and restart the timer; a release
		// at t+800 returns 1; any event more than 1500 ms after the last recorded tap returns 2.
		if (SystemClock.elapsedRealtime() - lastTapTime <= 500
				&& event == MotionEvent.ACTION_UP) {
			location = 0;
			lastTapTime = SystemClock.elapsedRealtime();
		} else if ((SystemClock.elapsedRealtime() - lastTapTime) > 1500) {

			location = 2;
		}

		return location;
	}

	public void setBounceRotation(boolean bounceRotation) {
		this.bounceRotFlag = bounceRotation;
	}

	/**
	 * Returns true at most once per cooldown window and starts a new window whenever it does; with
	 * cooldown 1000, calls at 0 ms and 400 ms after a true give false, and a call at 1200 ms gives
	 * true.
	 */
	public boolean isCooldownElapsed(int cooldownMillis) {

		boolean cooldownReached = false;

		if (SystemClock.elapsedRealtime() - this.lastThrottleTime > cooldownMillis) {
			lastThrottleTime = SystemClock.elapsedRealtime();
			cooldownReached = true;
		}

		return cooldownReached;
	}

	public float getKeyframeDisplacement() {
		// The current keyframe's displacement; getKeyframeTargetY gives its target Y.
		return keyframes[keyframeIndex].getDisplacement();
	}

	public float getKeyframeTargetY() {
		return keyframes[keyframeIndex].getTargetY();
	}

	public void setBounceY(boolean b) {
		this.bounceYFlag = b;
	}

	public boolean isTouched() {
		return touchedR || touchedP || touchedT || touchedU;
	}

}
