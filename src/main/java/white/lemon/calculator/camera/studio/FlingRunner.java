package white.lemon.calculator.camera.studio;

import android.view.VelocityTracker;

/**
 * One step of a fling. It reposts itself every 40 ms until the velocity falls below the minimum or
 * the list cannot scroll further.
 */
class FlingRunner implements Runnable {
	final ScrollableListView.ScrollController.FlingRunnable flingRunnable;

	FlingRunner(ScrollableListView.ScrollController.FlingRunnable flingRunnable) {
		this.flingRunnable = flingRunnable;
	}

	@Override
	public void run() {
		VelocityTracker vt = flingRunnable.this$1$.this$0$.velocityTracker;
		if (vt == null) {
			return;
		}
		// Velocity is measured in pixels per second and capped at maximumVelocity; the sign is
		// inverted on the next line.
		vt.computeCurrentVelocity(1000, flingRunnable.this$1$.this$0$.maximumVelocity);
		float yVel = -vt.getYVelocity();

		boolean stopFling = false;

		if (Math.abs(yVel) < flingRunnable.this$1$.this$0$.minimumVelocity || !flingRunnable.canScrollBy(0.0f, yVel)) {
			stopFling = true;
		}
		if (stopFling) {
			flingRunnable.endFling();
			ScrollableListView.ScrollController controller = flingRunnable.this$1$;
			// When the fling stops, touch mode is set to 3 and scroll state 1 is reported.
			controller.this$0$.touchMode = 3;
			controller.reportScrollState(1);
			return;
		}
		flingRunnable.this$1$.this$0$.postDelayed(this, 40);
	}
}
