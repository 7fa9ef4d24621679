/*
 * Deferred visibility change. When run, it resumes or pauses the engine's GL view directly, so
 * glView must already be set.
 */
package com.garmelio.kolesov.newplasticinecity;

class VisibilityTask implements Runnable {
    final GlEngine engine;
    final boolean visible;

    VisibilityTask(GlEngine engine, boolean visible) {
        this.engine = engine;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            engine.glView.onResume();
        } else {
            engine.glView.onPause();
        }
    }
}
