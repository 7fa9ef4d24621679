package com.garmelio.kolesov.newplasticinecity;

/**
 * Eye, target and up vector for Matrix.setLookAtM. setDistance and setAngle place the eye on a
 * circle around the target: distance d away, raised by angle a, eye = target + d * (0, -sin a,
 * cos a).
 */
public class Camera {
	private float eyeX, eyeY, eyeZ;
	private float centerX, centerY, centerZ;
	private float upX, upY = 1, upZ;
	private float distance;
	private float angle;

	public Camera(float x, float y, float z) {
		eyeX = x;
		eyeY = y;
		eyeZ = z;
		distance = (float) Math.sqrt(x * x + y * y + z * z);
	}

	public void setTarget(float x, float y, float z) {
		centerX = x;
		centerY = y;
		centerZ = z;
		placeEye();
	}

	public void setUp(float x, float y, float z) {
		upX = x;
		upY = y;
		upZ = z;
	}

	public void setDistance(float d) {
		distance = d;
		placeEye();
	}

	public void setAngle(float a) {
		angle = a;
		placeEye();
	}

	private void placeEye() {
		eyeX = centerX;
		eyeY = centerY - distance * (float) Math.sin(angle);
		eyeZ = centerZ + distance * (float) Math.cos(angle);
	}

	public float getEyeX() { return eyeX; }
	public float getEyeY() { return eyeY; }
	public float getEyeZ() { return eyeZ; }
	public float getCenterX() { return centerX; }
	public float getCenterY() { return centerY; }
	public float getCenterZ() { return centerZ; }
	public float getUpX() { return upX; }
	public float getUpY() { return upY; }
	public float getUpZ() { return upZ; }
}
