package com.garmelio.kolesov.newplasticinecity;

/**
 * One keyframe leg for MotionPhysics: from (x1, y1, z1) to (x2, y2, z2) in the given number of
 * steps. Kind 0 is a leg, kind 2 the stop that restarts the route, kind 3 a leg whose target X is
 * picked again at random when it is left.
 */
public class Motion {
	private int kind;
	private float startX, startY, startZ;
	private float targetX, targetY, targetZ;
	private float endX;
	private int steps;

	public Motion(float x1, float y1, float z1, float x2, float y2, float z2, int steps) {
		this.kind = 0;
		this.startX = x1;
		this.startY = y1;
		this.startZ = z1;
		this.targetX = x2;
		this.endX = x2;
		this.targetY = y2;
		this.targetZ = z2;
		this.steps = steps;
	}

	/**
	 * The stop keyframe.
	 */
	public Motion(boolean stop) {
		this.kind = 2;
	}

	public int getKind() {
		return kind;
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	/**
	 * The X step; its sign is the direction of travel. 0 for the stop.
	 */
	public float getDisplacement() {
		return steps == 0 ? 0 : (targetX - startX) / steps;
	}

	public float getVelocityY() {
		return steps == 0 ? 0 : (targetY - startY) / steps;
	}

	public float getAmplitude() {
		return steps == 0 ? 0 : (targetZ - startZ) / steps;
	}

	public int getSteps() {
		return steps;
	}

	/**
	 * Picks a new target X between the two ends of the leg.
	 */
	public void randomizeTarget() {
		targetX = startX + (float) Math.random() * (endX - startX);
	}
}
