/*
 * Runs one step of a horizontal fling on the outer container each time, and reposts itself every
 * 40 ms while the fling continues. When the fling ends, it calls endFling, sets touchState to
 * TOUCH_SCROLL and reports SCROLL_TOUCH.
 */
package white.lemon.calculator.camera.studio;

import android.view.VelocityTracker;

class FlingRunnable implements Runnable {

    final ScrollingTabContainerView.FlingTouchHandler.FlingScroller owner;

    FlingRunnable(ScrollingTabContainerView.FlingTouchHandler.FlingScroller owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        final VelocityTracker velocityTracker = owner.parent.outer.velocityTracker;
        // Without a tracker it returns without ending the fling or reposting.
        if(velocityTracker == null){
            return;
        }
        // Units of 1000 give pixels per second, capped at maximumVelocity; negating x turns a
        // leftward -1500 into 1500.
        velocityTracker.computeCurrentVelocity(1000, owner.parent.outer.maximumVelocity);
        final float xVelocity = -velocityTracker.getXVelocity();

        if (Math.abs(xVelocity) >= owner.parent.outer.minimumVelocity &&
                owner.continueFling(0, xVelocity)) {
            // Post a Runnable and continue to scroll
            owner.parent.outer.postDelayed(this, 40);
        }else{
            owner.endFling();
            owner.parent.outer.touchState = ScrollingTabContainerView.TOUCH_SCROLL;
            owner.parent.reportScrollState(ScrollingTabContainerView.SCROLL_TOUCH);
        }
    }
}
