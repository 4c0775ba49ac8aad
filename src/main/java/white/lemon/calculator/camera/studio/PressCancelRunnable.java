/*
 * Ends a tap for TapTouchHandler: clears the pressed state on the tapped view and the container,
 * posts pendingTap unless clicks are suppressed, and returns touchState to TOUCH_REST.
 */
package white.lemon.calculator.camera.studio;

import android.view.View;

class PressCancelRunnable implements Runnable {

    final ScrollingTabContainerView.PendingTap pendingTap;
    final View view;
    final ScrollingTabContainerView.TapTouchHandler owner;

    PressCancelRunnable(ScrollingTabContainerView.TapTouchHandler owner, View view, ScrollingTabContainerView.PendingTap pendingTap){
        this.owner = owner;
        this.view = view;
        this.pendingTap = pendingTap;
    }

    @Override
    public void run() {
        view.setPressed(false);
        owner.outer.setPressed(false);
        if (!owner.outer.clicksSuppressed) {
            // The tap runs as a later message on the container, not inside this run.
            owner.outer.post(pendingTap);
        }
        owner.outer.touchState = ScrollingTabContainerView.TOUCH_REST;
    }
}
