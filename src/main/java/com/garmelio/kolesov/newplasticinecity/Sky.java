/*
 * Holds fixed pools of cloud and drop positions that update moves and draw paints, reusing one
 * ClayPiece for every cloud and one for every drop, each shifted by its own model matrix. The
 * parameters set only how many of each pool draw paints and which fragment shader both pieces use.
 * The constructor makes no GL call, but loadTextures uploads textures and must run on the GL
 * thread before the first draw.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.res.Resources;
import android.opengl.Matrix;

/**
 * The weather: drifting clouds and falling rain, drawn over the street. Parameter 0 is the time of
 * day (4 is night, drawn darker), 2 the cloud cover (0 to 14 clouds) and 3 the rain (0 none, 1
 * light, 2 medium, 3 heavy).
 */
public class Sky {

	static final String VERTEX_SHADER = "uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;"
			+ "attribute vec4 a_color;"
			+ "attribute vec2 a_texcoord;"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "v_color=a_color;"
			+ "v_texcoord=a_texcoord;"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" + "}";

	static final String DAY_SHADER = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "gl_FragColor = v_color * texture2D(u_texture, v_texcoord);" + "}";

	// Halves red, green and blue, as the night shaders of the city and the vehicles do.
	static final String NIGHT_SHADER = "precision mediump float;"
			+ "uniform sampler2D u_texture; \n"
			+ "varying vec4 v_color;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "gl_FragColor = vec4(0.5, 0.5, 0.5, 1.0) * v_color * texture2D(u_texture, v_texcoord);" + "}";

	private static final int MAX_CLOUDS = 14;
	private static final int DROPS_PER_LEVEL = 40;
	// Clouds and drops leaving this half width come back on the other side.
	private static final float HALF_WIDTH = 9.0f;
	private static final float TOP = 3.2f;
	private static final float BOTTOM = -3.4f;

	private final ClayPiece cloud;
	private final ClayPiece drop;
	private final float[] cloudX = new float[MAX_CLOUDS];
	private final float[] cloudY = new float[MAX_CLOUDS];
	private final float[] cloudSpeed = new float[MAX_CLOUDS];
	/**
	 * Room for the heaviest rain, 3 levels of 40, so 120 drops; rain level r draws the first r
	 * times 40.
	 */
	private final float[] dropX = new float[3 * DROPS_PER_LEVEL];
	private final float[] dropY = new float[3 * DROPS_PER_LEVEL];
	private final float[] modelMatrix = new float[16];
	private int cloudCover;
	private int rain;

	public Sky(float z, Resources res, boolean landscape) {
		cloud = new ClayPiece(0, 0, z, 1.4f, 0.5f, 1, 0, 0, 1, 1, 1, 1, 0.85f);
		drop = new ClayPiece(0, 0, z, 0.03f, 0.25f, 1, 0, 0, 1, 1, 1, 1, 0.7f);
		for (int i = 0; i < MAX_CLOUDS; i++) {
			// Even spacing across the full width: the step is 18 / 14, about 1.29, so cloud 0
			// starts at -9 and cloud 13 at about 7.71.
			cloudX[i] = -HALF_WIDTH + i * 2 * HALF_WIDTH / MAX_CLOUDS;
			cloudY[i] = 2.3f + 0.6f * (float) Math.random();
			cloudSpeed[i] = 0.002f + 0.003f * (float) Math.random();
		}
		for (int i = 0; i < dropX.length; i++) {
			dropX[i] = HALF_WIDTH * (2 * (float) Math.random() - 1);
			dropY[i] = BOTTOM + (TOP - BOTTOM) * (float) Math.random();
		}
		// Starts with the day shader, since only 4 picks night.
		setParameter(0, 2);
	}

	public void setParameter(int n, int value) {
		if (n == 0) {
			// The program is only rebuilt at each piece's next draw, on the GL thread.
			String fragment = value == 4 ? NIGHT_SHADER : DAY_SHADER;
			cloud.loadShaders(VERTEX_SHADER, fragment);
			drop.loadShaders(VERTEX_SHADER, fragment);
		}
		if (n == 2) {
			cloudCover = value;
		}
		if (n == 3) {
			rain = value;
		}
	}

	public void loadTextures(Resources res) {
		cloud.setTexture(new TextureLoader(res, R.drawable.sky_cloud, true).getTextureId());
		drop.setTexture(new TextureLoader(res, R.drawable.sky_drop, true).getTextureId());
	}

	/**
	 * Drifts the clouds to the right and lets the drops fall, wrapping both around.
	 */
	public void update() {
		for (int i = 0; i < MAX_CLOUDS; i++) {
			cloudX[i] += cloudSpeed[i];
			// A cloud past the right edge restarts exactly at the left edge, dropping any
			// overshoot.
			if (cloudX[i] > HALF_WIDTH) {
				cloudX[i] = -HALF_WIDTH;
			}
		}
		for (int i = 0; i < dropY.length; i++) {
			// The fall spans 6.6 units, so at 0.08 an update a drop crosses in about 83 updates.
			dropY[i] -= 0.08f;
			if (dropY[i] < BOTTOM) {
				dropY[i] = TOP;
				// A fresh X on each wrap keeps drops from falling down the same columns every
				// time.
				dropX[i] = HALF_WIDTH * (2 * (float) Math.random() - 1);
			}
		}
	}

	public void draw(Camera camera, CameraParams params, float[] vpMatrix, float[] projectionMatrix,
			float[] mvpMatrix, float[] viewMatrix, int type) {
		// Clouds are drawn before drops, so drops appear over clouds where they overlap.
		for (int i = 0; i < cloudCover; i++) {
			drawAt(cloud, cloudX[i], cloudY[i], camera, params, vpMatrix, projectionMatrix, mvpMatrix, viewMatrix);
		}
		for (int i = 0; i < rain * DROPS_PER_LEVEL; i++) {
			drawAt(drop, dropX[i], dropY[i], camera, params, vpMatrix, projectionMatrix, mvpMatrix, viewMatrix);
		}
	}

	private void drawAt(ClayPiece piece, float x, float y, Camera camera, CameraParams params,
			float[] vpMatrix, float[] projectionMatrix, float[] mvpMatrix, float[] viewMatrix) {
		// translateM multiplies into the current matrix, so without this reset each instance's
		// offset would add onto the last one.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, x, y, 0);
		piece.draw(camera, params, vpMatrix, projectionMatrix, mvpMatrix, viewMatrix, modelMatrix);
	}
}
