package white.lemon.calculator.camera.studio;

import android.view.VelocityTracker;

/**
 * One step of a fling. It reposts itself every 40 ms until the velocity falls below the minimum or
 * the list cannot scroll further.
 */
class FlingRunner implements Runnable {
	final ScrollingTabContainerView.TapTouchHandler.FlingScroller flingRunnable;

	FlingRunner(ScrollingTabContainerView.TapTouchHandler.FlingScroller flingRunnable) {
		this.flingRunnable = flingRunnable;
	}

	@Override
	public void run() {
		VelocityTracker vt = flingRunnable.parent.outer.velocityTracker;
		if (vt == null) {
			return;
		}
		// Velocity is measured in pixels per second and capped at maximumVelocity; the sign is
		// inverted on the next line.
		vt.computeCurrentVelocity(1000, flingRunnable.parent.outer.maximumVelocity);
		float yVel = -vt.getYVelocity();

		boolean stopFling = false;

		if (Math.abs(yVel) < flingRunnable.parent.outer.minimumVelocity || !flingRunnable.continueFling(0.0f, yVel)) {
			stopFling = true;
		}
		if (stopFling) {
			flingRunnable.endFling();
			ScrollingTabContainerView.TouchHandler controller = flingRunnable.parent;
			// When the fling stops, the grid goes back to a touch scroll.
			controller.outer.touchState = ScrollingTabContainerView.TOUCH_SCROLL;
			controller.reportScrollState(ScrollingTabContainerView.SCROLL_TOUCH);
			return;
		}
		flingRunnable.parent.outer.postDelayed(this, 40);
	}
}
