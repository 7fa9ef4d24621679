package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.Matrix;

/**
 * The TV screen on the central house. Parameter 15 is the TV mode: 0 off, 1 to 3 a programme of
 * two pictures that take turns. Parameter 0 is the time of day; at night (4) the screen is darker.
 */
public class SceneController {
	// Updates come at a frame's pace, so a picture stays about a second.
	private static final int UPDATES_PER_PICTURE = 60;
	private static final int[][] PROGRAMMES = {
			{ R.drawable.tv_1a, R.drawable.tv_1b },
			{ R.drawable.tv_2a, R.drawable.tv_2b },
			{ R.drawable.tv_3a, R.drawable.tv_3b } };

	private final ClayPiece screen;
	private final int[][] textures = new int[3][2];
	private final float[] modelMatrix = new float[16];
	private int tvMode = 1;
	private int updates;

	public SceneController(float x, float y, float z, float width, float height, Context context) {
		screen = new ClayPiece(x, y, z, width, height, 1, 0, 0, 1);
		setParameter(0, 2);
	}

	public void setParameter(int n, int value) {
		if (n == 0) {
			screen.loadShaders(Sky.VERTEX_SHADER, value == 4 ? Sky.NIGHT_SHADER : Sky.DAY_SHADER);
		}
		if (n == 15) {
			tvMode = value;
		}
	}

	public void loadTextures(Resources res) {
		for (int p = 0; p < PROGRAMMES.length; p++) {
			for (int f = 0; f < 2; f++) {
				textures[p][f] = new TextureLoader(res, PROGRAMMES[p][f], true).getTextureId();
			}
		}
	}

	public void update() {
		updates++;
	}

	public void draw(Camera camera, CameraParams params, float[] vpMatrix, float[] projectionMatrix,
			float[] mvpMatrix, float[] viewMatrix) {
		if (tvMode == 0) {
			return;
		}
		screen.setTexture(textures[tvMode - 1][(updates / UPDATES_PER_PICTURE) % 2]);
		Matrix.setIdentityM(modelMatrix, 0);
		screen.draw(camera, params, vpMatrix, projectionMatrix, mvpMatrix, viewMatrix, modelMatrix);
	}
}
