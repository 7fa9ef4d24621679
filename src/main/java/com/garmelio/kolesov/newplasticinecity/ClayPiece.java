package com.garmelio.kolesov.newplasticinecity;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One flat textured quad, sizeX by sizeY, centred on (x, y) at depth z. It is the only class that
 * issues draw calls. The constructor builds the buffers with no GL call, so it may run on any
 * thread; the shader program is built on the GL thread at the first draw after loadShaders.
 */
public class ClayPiece {
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer normalBuffer;
	private final FloatBuffer colorBuffer;
	private final FloatBuffer texcoordBuffer;
	private final float[] viewModelMatrix = new float[16];
	private final float[] mvpMatrix = new float[16];
	private int texture;
	private int program;
	private String vertexSource;
	private String fragmentSource;
	private boolean shadersChanged;

	public ClayPiece(float x, float y, float z, float sizeX, float sizeY, float uScale,
			float uOffset, float vOffset, float vScale) {
		this(x, y, z, sizeX, sizeY, uScale, uOffset, vOffset, vScale, 1, 1, 1, 1);
	}

	public ClayPiece(float x, float y, float z, float sizeX, float sizeY, float uScale,
			float uOffset, float vOffset, float vScale, float r, float g, float b, float a) {
		float left = x - sizeX / 2, right = x + sizeX / 2;
		float top = y + sizeY / 2, bottom = y - sizeY / 2;
		// A triangle strip: top left, bottom left, top right, bottom right. Bitmap rows run top
		// down, so v grows downward.
		vertexBuffer = toBuffer(new float[] { left, top, z, left, bottom, z, right, top, z, right, bottom, z });
		normalBuffer = toBuffer(new float[] { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1 });
		colorBuffer = toBuffer(new float[] { r, g, b, a, r, g, b, a, r, g, b, a, r, g, b, a });
		float u0 = uOffset, u1 = uOffset + uScale, v0 = vOffset, v1 = vOffset + vScale;
		texcoordBuffer = toBuffer(new float[] { u0, v0, u0, v1, u1, v0, u1, v1 });
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public void setTexture(int texture) {
		this.texture = texture;
	}

	/**
	 * Keeps the sources; the program is compiled and linked at the next draw, on the GL thread.
	 */
	public synchronized void loadShaders(String vertex, String fragment) {
		vertexSource = vertex;
		fragmentSource = fragment;
		shadersChanged = true;
	}

	public void setShaders(String vertex, String fragment) {
		loadShaders(vertex, fragment);
	}

	public void rotateY(float degrees, float[] matrix) {
		Matrix.rotateM(matrix, 0, degrees, 0, 1, 0);
	}

	public void rotateZ(float degrees, float[] matrix) {
		Matrix.rotateM(matrix, 0, degrees, 0, 0, 1);
	}

	private synchronized void buildProgram() {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		shadersChanged = false;
	}

	private static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private void bindAttribute(String name, int size, FloatBuffer buffer) {
		int location = GLES20.glGetAttribLocation(program, name);
		GLES20.glEnableVertexAttribArray(location);
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
	}

	/**
	 * u_modelViewProjectionMatrix is projection x view x model. The third and fifth matrices are
	 * the callers' own and are not read.
	 */
	public void draw(Camera camera, CameraParams params, float[] vpMatrix, float[] projectionMatrix,
			float[] mvpMatrixIn, float[] viewMatrix, float[] modelMatrix) {
		if (shadersChanged) {
			buildProgram();
		}
		GLES20.glUseProgram(program);
		Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_modelViewProjectionMatrix"), 1, false, mvpMatrix, 0);
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_camera"), camera.getEyeX(), camera.getEyeY(), camera.getEyeZ());
		GLES20.glUniform3f(GLES20.glGetUniformLocation(program, "u_lightPosition"), params.x, params.y, params.z);
		bindAttribute("a_vertex", 3, vertexBuffer);
		bindAttribute("a_normal", 3, normalBuffer);
		bindAttribute("a_color", 4, colorBuffer);
		bindAttribute("a_texcoord", 2, texcoordBuffer);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture"), 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
