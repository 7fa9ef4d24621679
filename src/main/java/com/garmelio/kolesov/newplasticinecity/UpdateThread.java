package com.garmelio.kolesov.newplasticinecity;

/**
 * Steps the scene about every 10 ms, the step MotionPhysics is timed in.
 */
class UpdateThread extends Thread {
	private final SceneRenderer renderer;

	UpdateThread(SceneRenderer renderer) {
		this.renderer = renderer;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			renderer.update();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
