package com.garmelio.kolesov.newplasticinecity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * A GLSurfaceView created per engine with the service as context. Rendering targets the engine's
 * surface.
 */
class EngineGlView extends GLSurfaceView {
    final GlEngine engine;

    EngineGlView(GlEngine engine, Context context) {
        super(context);
        this.engine = engine;
    }

    // Draws onto the wallpaper engine's surface instead of the view's own. GLSurfaceView's
    // constructor asks for the holder before engine is assigned; that one call gets the view's
    // own.
    @Override
    public SurfaceHolder getHolder() {
        return engine == null ? super.getHolder() : engine.getSurfaceHolder();
    }
}
