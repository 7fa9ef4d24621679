/*
 * Wallpaper engine that hosts a GLSurfaceView drawing onto the engine's surface, and passes
 * renderer setup, surface and visibility events on to it. The view is only built in
 * onSurfaceCreated, so calls that arrive earlier are wrapped as Runnable tasks and queued.
 * onSurfaceCreated then builds the view, runs the queue in arrival order and clears it. Every
 * method here that touches the view or the queue holds one lock. Because replay keeps arrival
 * order, the EGL version should be queued before the renderer and the renderer before the render
 * mode, the order GLSurfaceView accepts them in.
 */
package com.garmelio.kolesov.newplasticinecity;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class GlEngine extends WallpaperService.Engine {
    private int renderMode;
    private boolean rendererSet;

    final PlasticineWallpaperService service;
    private Object lock = new Object();
    GLSurfaceView glView = null;
    // Calls made before the GL view exists; replayed once the surface is created.
    private List<Runnable> pendingActions = new ArrayList<>();

    public GlEngine(PlasticineWallpaperService service) {
        // Engine is an inner class of WallpaperService, so this qualified super call binds it to
        // the service instance.
        service.super();
        this.service = service;
    }

    public void setEglContextVersion(int version) {
        synchronized (lock) {
            if (glView != null) {
                glView.setEGLContextClientVersion(version);
            } else {
                pendingActions.add(new SetEglVersionTask(this, version));
            }
        }
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        synchronized (lock) {
            if (glView != null) {
                glView.setRenderer(renderer);
                rendererSet = true;
            } else {
                pendingActions.add(new SetRendererTask(this, renderer));
            }
        }
    }

    public void setRenderMode(int renderMode) {
        synchronized (lock) {
            if (glView != null) {
                glView.setRenderMode(renderMode);
            } else {
                this.renderMode = renderMode;
                pendingActions.add(new SetRenderModeTask(this, renderMode));
            }
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (lock) {
            if (glView != null) {
                glView.surfaceChanged(holder, format, width, height);
            } else {
                pendingActions.add(new SurfaceChangedTask(this, holder, format, width, height));
            }
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            if (glView == null) {
                // glView is assigned before the replay so that each task, which calls back into
                // these methods, applies its change to the view instead of appending to the list
                // being iterated. The lock is reentrant, so those nested calls don't block.
                glView = new EngineGlView(this, service);
                for (Runnable action : pendingActions) {
                    action.run();
                }
                pendingActions.clear();
            }
            glView.surfaceCreated(holder);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            if (glView != null) {
                glView.surfaceDestroyed(holder);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        synchronized (lock) {
            // Resume and pause go to the view only after a renderer is set; before that the change
            // is queued.
            if (glView != null && rendererSet) {
                if (visible) {
                    glView.onResume();
                } else {
                    glView.onPause();
                }
            } else {
                pendingActions.add(new VisibilityTask(this, visible));
            }
        }
    }
}
