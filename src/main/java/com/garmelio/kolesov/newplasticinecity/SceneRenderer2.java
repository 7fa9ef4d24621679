package com.garmelio.kolesov.newplasticinecity;

import android.opengl.GLSurfaceView;

/**
 * Adds nothing to GLSurfaceView.Renderer. It only serves as a named type.
 */
public interface SceneRenderer2 extends GLSurfaceView.Renderer {
}
