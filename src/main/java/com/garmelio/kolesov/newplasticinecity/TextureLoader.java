package com.garmelio.kolesov.newplasticinecity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Decodes a drawable and uploads it as a GL texture. Runs on the GL thread.
 */
public class TextureLoader {
	private final int textureId;

	public TextureLoader(Resources res, int id, boolean mipmaps) {
		this(res, id, id, mipmaps);
	}

	/**
	 * The second drawable is drawn over the first, stretched to its size, before the upload.
	 */
	public TextureLoader(Resources res, int id, int overlayId, boolean mipmaps) {
		Bitmap bitmap = decode(res, id);
		if (overlayId != id) {
			Bitmap base = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			new Canvas(base).drawBitmap(decode(res, overlayId), null,
					new Rect(0, 0, base.getWidth(), base.getHeight()), null);
			bitmap = base;
		}
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		textureId = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				mipmaps ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmaps) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		bitmap.recycle();
	}

	/**
	 * Decoded at the drawable's own pixel size, not scaled to the screen density.
	 */
	private static Bitmap decode(Resources res, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, id, options);
	}

	public int getTextureId() {
		return textureId;
	}
}
