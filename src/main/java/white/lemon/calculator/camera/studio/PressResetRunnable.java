/*
 * Follows the same steps as PressCancelRunnable, but is owned by a FlingTouchHandler. It unpresses
 * the view and the container, posts pendingTap unless clicksSuppressed is set, and sets touchState
 * to TOUCH_REST.
 */
package white.lemon.calculator.camera.studio;

import android.view.View;

class PressResetRunnable implements Runnable {

    final ScrollingTabContainerView.PendingTap pendingTap;
    final View view;
    final ScrollingTabContainerView.FlingTouchHandler owner;

    PressResetRunnable(ScrollingTabContainerView.FlingTouchHandler owner, View view, ScrollingTabContainerView.PendingTap pendingTap){
        this.owner = owner;
        this.view = view;
        this.pendingTap = pendingTap;
    }

    @Override
    public void run() {
        view.setPressed(false);
        owner.outer.setPressed(false);
        if (!owner.outer.clicksSuppressed) {
            owner.outer.post(pendingTap);
        }
        // The rest state is set even when the tap is not posted.
        owner.outer.touchState = ScrollingTabContainerView.TOUCH_REST;
    }
}
