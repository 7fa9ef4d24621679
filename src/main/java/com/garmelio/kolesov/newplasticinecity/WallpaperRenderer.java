/*
 * Builds GLSL shader sources and a single ClayPiece mesh in the constructor, and holds both in
 * static fields. loadTexture then gives the mesh a drawable texture and the textured shader pair,
 * so it has to run after construction. computeMatrix draws the mesh with the camera, matrices and
 * light positions the caller passes in. Because the shaders and mesh are static, creating another
 * instance replaces what every instance draws.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.content.res.Resources;
import android.opengl.Matrix;

public class WallpaperRenderer {

    /**
     * Shared by all instances and overwritten by each constructor call.
     */
    private static String vertexShaderSource;
    private static String texturedFragmentSource;
    private static String tintedFragmentSource;
    private static String redFragmentSource;
	private static ClayPiece mesh;
	/**
	 * Replaced by a new identity array on every computeMatrix call.
	 */
	private float[] mvpMatrix;
	private float offsetY;
	private float offsetX;

	public WallpaperRenderer(float meshSize, Resources resources, boolean exp) {

	      // Passes position, a normalized normal, the color and the texture coordinate on to the
	      // fragment stage, and places the vertex with u_modelViewProjectionMatrix.
	      vertexShaderSource = "uniform mat4 u_modelViewProjectionMatrix;"
	                + "attribute vec3 a_vertex;"
	                + "attribute vec3 a_normal;"
	                + "attribute vec4 a_color;"
	                + "attribute vec2 a_texcoord;"
	                + "varying vec3 v_vertex;"
	                + "varying vec3 v_normal;"
	                + "varying vec4 v_color;"
	                + "varying vec2 v_texcoord;"
	                + "void main() {"
	                + "v_vertex=a_vertex;"
	                + "vec3 n_normal=normalize(a_normal);"
	                + "v_normal=n_normal;"
	                + "v_color=a_color;"
	                + "v_texcoord=a_texcoord;"
	                + "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);" + "}";
	          
	      // The output color is the vertex color multiplied by the texture sample at v_texcoord.
	      texturedFragmentSource = "precision mediump float;"
	                + "uniform sampler2D u_texture; \n"
	                + "uniform vec3 u_camera;"
	                + "uniform vec3 u_lightPosition;"
	                + "varying vec3 v_vertex;"
	                + "varying vec3 v_normal;"
	                + "varying vec4 v_color;"
	                + "varying vec2 v_texcoord;" 
	                + "void main() {"
	                + "vec3 n_normal=normalize(v_normal);"
	                + "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
	                + "vec3 lookvector = normalize(u_camera - v_vertex);"
	                + "gl_FragColor = v_color * texture2D(u_texture, v_texcoord);" 
	                + "}";
	          
	      // Like the textured shader, but also multiplies by (1, 1, 1, 0.3), which keeps the color
	      // and cuts alpha to 30%.
	      tintedFragmentSource = "precision mediump float;"
	                + "uniform sampler2D u_texture; \n"
	                + "uniform vec3 u_camera;"
	                + "uniform vec3 u_lightPosition;"
	                + "varying vec3 v_vertex;"
	                + "varying vec3 v_normal;"
	                + "varying vec4 v_color;"
	                + "varying vec2 v_texcoord;" 
	                + "void main() {"
	                + "vec3 n_normal=normalize(v_normal);"
	                + "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
	                + "vec3 lookvector = normalize(u_camera - v_vertex);"
	                + "vec4 one=vec4(1.0, 1.0, 1.0,\t0.3);"
	                + "gl_FragColor = one * v_color * texture2D(u_texture, v_texcoord);" 
	                + "}";

	      // Multiplies by (1, 0.1, 0.1, 0.5), which cuts green and blue to a tenth and halves
	      // alpha, leaving a translucent red tint.
	      redFragmentSource = "precision mediump float;"
	                + "uniform sampler2D u_texture; \n"
	                + "uniform vec3 u_camera;"
	                + "uniform vec3 u_lightPosition;"
	                + "varying vec3 v_vertex;"
	                + "varying vec3 v_normal;"
	                + "varying vec4 v_color;"
	                + "varying vec2 v_texcoord;" 
	                + "void main() {"
	                + "vec3 n_normal=normalize(v_normal);"
	                + "vec3 lightvector = normalize(u_lightPosition - v_vertex);"
	                + "vec3 lookvector = normalize(u_camera - v_vertex);"
	                + "vec4 one=vec4(1.0, 0.1, 0.1,\t0.5);"
	                + "gl_FragColor = one * v_color * texture2D(u_texture, v_texcoord);" 
	                + "}";
		
		
		// The mesh is static, so every renderer instance draws the mesh built by the latest
		// constructor call.
		mesh = new ClayPiece(0f, 0f, meshSize, 3f, 1.5f, 1f, 0f, 0f, 1f);

	}


	/**
	 * Only the two offsets are stored; val is not kept.
	 */
	public void setOffset(int val, float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Only the textured fragment shader is attached here; the tinted and red sources are built but
	 * not attached to the mesh in this method.
	 */
	public void loadTexture(Resources resources) {
		TextureLoader tex0 = new TextureLoader(resources, R.drawable.nezekonnoe, true);
		mesh.setTexture(tex0.getTextureId());
		mesh.setShaders(vertexShaderSource, texturedFragmentSource);
	}

	 

	public float[] computeMatrix(Camera camera, CameraParams params, float[] viewMatrix,
			float[] projectionMatrix, float[] lightPosition, float[] lookPosition, Resources resources,
			int washBackground) {
		// The same array handed to mesh.draw is returned, so the caller gets whatever draw writes
		// into it.
		mvpMatrix = new float[16];
		Matrix.setIdentityM(mvpMatrix, 0);
		mesh.draw(camera, params, viewMatrix, projectionMatrix, lightPosition,
				lookPosition, mvpMatrix);

		return mvpMatrix;
	}

}
