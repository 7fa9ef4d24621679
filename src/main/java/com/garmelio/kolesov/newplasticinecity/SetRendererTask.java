/*
 * Deferred renderer assignment. When run, it goes back through the engine's setRenderer, which
 * also records that a renderer is now set.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.GLSurfaceView;

class SetRendererTask implements Runnable {
    final GlEngine engine;
    final GLSurfaceView.Renderer renderer;

    SetRendererTask(GlEngine engine, GLSurfaceView.Renderer renderer) {
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        engine.setRenderer(renderer);
    }
}
