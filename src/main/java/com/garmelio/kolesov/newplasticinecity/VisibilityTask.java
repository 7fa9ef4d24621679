package com.garmelio.kolesov.newplasticinecity;

/**
 * Called only during replay, after glView is assigned, so glView is not null here.
 */
class VisibilityTask implements Runnable {
    final PlasticineEngine2 engine;
    final boolean visible;

    VisibilityTask(PlasticineEngine2 engine, boolean visible) {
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
