/*
 * Deferred EGL client version. Running it calls back into the engine, which applies it to the view
 * or queues it again.
 */
package com.garmelio.kolesov.newplasticinecity;

class SetEglVersionTask implements Runnable {
    final GlEngine engine;
    final int version;

    SetEglVersionTask(GlEngine engine, int version) {
        this.engine = engine;
        this.version = version;
    }

    @Override
    public void run() {
        engine.setEglContextVersion(version);
    }
}
