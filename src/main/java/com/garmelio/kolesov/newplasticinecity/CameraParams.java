package com.garmelio.kolesov.newplasticinecity;

/**
 * The light position that ClayPiece hands to its shader as u_lightPosition.
 */
public class CameraParams {
	final float x;
	final float y;
	final float z;

	public CameraParams(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
