/*
 * Steps a vertical fling. Each run reads the shared velocity tracker and stops when the speed
 * falls below the minimum or the scroller refuses to continue. Otherwise it reposts itself on the
 * view every 40 ms.
 */
package white.lemon.calculator.camera.studio;

import android.view.VelocityTracker;

class FlingRunner implements Runnable {
	final ScrollingTabContainerView.TapTouchHandler.FlingScroller scroller;

	FlingRunner(ScrollingTabContainerView.TapTouchHandler.FlingScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void run() {
		VelocityTracker vt = scroller.parent.outer.velocityTracker;
		// Without a tracker the runner ends without reposting.
		if (vt == null) {
			return;
		}
		vt.computeCurrentVelocity(1000, scroller.parent.outer.maximumVelocity);
		float yVel = -vt.getYVelocity();

		if (Math.abs(yVel) < scroller.parent.outer.minimumVelocity || !scroller.continueFling(0.0f, yVel)) {
			scroller.endFling();
			// When the fling stops, the grid goes back to a touch scroll.
			scroller.parent.outer.touchState = ScrollingTabContainerView.TOUCH_SCROLL;
			scroller.parent.reportScrollState(ScrollingTabContainerView.SCROLL_TOUCH);
			return;
		}
		scroller.parent.outer.postDelayed(this, 40);
	}
}
