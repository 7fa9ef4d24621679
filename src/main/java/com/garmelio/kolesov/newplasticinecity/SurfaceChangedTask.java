/*
 * Holds one deferred surface change. When run, it hands the holder, format, width and height back
 * to the engine's onSurfaceChanged, which passes them to the GL view once it exists.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.view.SurfaceHolder;

class SurfaceChangedTask implements Runnable {
    final GlEngine engine;
    final SurfaceHolder holder;
    final int format;
    final int width;
    final int height;

    SurfaceChangedTask(GlEngine engine, SurfaceHolder holder, int format, int width, int height) {
        this.engine = engine;
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        engine.onSurfaceChanged(holder, format, width, height);
    }
}
