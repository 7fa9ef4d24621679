/*
 * Records, through Robolectric shadows of GLES20 and GLUtils, which drawable, fragment shader and
 * matrix each draw call used. The shadowed calls keep static state that they all share:
 * glShaderSource and glAttachShader map a program to its fragment source, glBindTexture and
 * texImage2D map a texture id to a drawable name, and glUseProgram and glUniformMatrix4fv hold the
 * current program and matrix. Each glDrawArrays reads that state into one Draw. Results are right
 * only if the texture is bound before its upload and the source is set before its shader is
 * attached. clear() empties only the draw list, so texture and shader maps outlast it.
 */
package com.garmelio.kolesov.newplasticinecity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records what the GL thread draws: for each draw call, the drawable its texture came from (the
 * last one drawn into it), its fragment shader and its u_modelViewProjectionMatrix.
 */
@Implements(GLES20.class)
public class GlRecorder extends ShadowGLES20 {

	/**
	 * One recorded draw call; texture or fragment is null when the bound texture or the program
	 * had nothing recorded for it.
	 */
	static final class Draw {
		final String texture;
		final String fragment;
		final float[] mvp;

		Draw(String texture, String fragment, float[] mvp) {
			this.texture = texture;
			this.fragment = fragment;
			this.mvp = mvp;
		}
	}

	/**
	 * Every draw since the last clear(), in call order; tests read it directly after a frame.
	 */
	static final List<Draw> draws = new ArrayList<>();
	/** Texture id to the last drawable drawn into it. */
	static final Map<Integer, String> textures = new HashMap<>();
	/**
	 * Shader id to its source, kept so that glAttachShader can tell the shaders apart.
	 */
	private static final Map<Integer, String> sources = new HashMap<>();
	/**
	 * Program id to the source of its shader that writes gl_FragColor.
	 */
	private static final Map<Integer, String> fragments = new HashMap<>();
	private static int boundTexture;
	private static int program;
	/**
	 * Last matrix passed to glUniformMatrix4fv at any location, copied into every later Draw.
	 */
	private static float[] mvp;

	static void clear() {
		draws.clear();
	}

	/**
	 * Filters by exact drawable name, so "wall" does not match "wall_blue".
	 */
	static List<Draw> of(String drawable) {
		List<Draw> found = new ArrayList<>();
		for (Draw draw : draws) {
			if (drawable.equals(draw.texture)) {
				found.add(draw);
			}
		}
		return found;
	}

	@Implementation
	protected static void glShaderSource(int shader, String source) {
		sources.put(shader, source);
	}

	@Implementation
	protected static void glAttachShader(int program, int shader) {
		// A source containing gl_FragColor marks the fragment shader; vertex shaders are not kept.
		if (sources.get(shader).contains("gl_FragColor")) {
			fragments.put(program, sources.get(shader));
		}
	}

	@Implementation
	protected static void glUseProgram(int used) {
		program = used;
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		boundTexture = texture;
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
		// Copied so that later writes to the caller's array cannot change draws already recorded.
		mvp = value.clone();
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		draws.add(new Draw(textures.get(boundTexture), fragments.get(program), mvp));
	}

	@Implements(GLUtils.class)
	public static class Upload {
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			String description = shadowOf(bitmap).getDescription();
			// Keeps the text after the last "drawable/" (9 characters) up to the first space; for
			// "res/drawable/taxi x" it stores "taxi" under the bound texture id.
			textures.put(boundTexture, description.substring(description.lastIndexOf("drawable/") + 9).split(" ")[0]);
		}
	}
}
