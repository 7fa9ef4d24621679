/*
 * Deferred render mode change that replays through the engine's setRenderMode, applying it to the
 * view or queueing it again.
 */
package com.garmelio.kolesov.newplasticinecity;

class SetRenderModeTask implements Runnable {
    final GlEngine engine;
    final int renderMode;

    SetRenderModeTask(GlEngine engine, int renderMode) {
        this.engine = engine;
        this.renderMode = renderMode;
    }

    @Override
    public void run() {
        engine.setRenderMode(renderMode);
    }
}
