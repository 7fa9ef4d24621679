package com.garmelio.kolesov.newplasticinecity;

/**
 * Moves the weather and the TV picture at a frame's pace.
 */
class DrawThread extends Thread {
	private final SceneRenderer renderer;

	DrawThread(SceneRenderer renderer) {
		this.renderer = renderer;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			renderer.updateSkyAndWeather();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
