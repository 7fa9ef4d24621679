package com.garmelio.kolesov.newplasticinecity;

/**
 * Deferred setRenderMode call. On replay it applies to the view directly.
 */
class SetRenderModeTask implements Runnable {
    final PlasticineEngine2 engine;
    final int renderMode;

    SetRenderModeTask(PlasticineEngine2 engine, int renderMode) {
        this.engine = engine;
        this.renderMode = renderMode;
    }

    @Override
    public void run() {
        engine.setRenderMode(renderMode);
    }
}
