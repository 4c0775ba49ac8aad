/*
 * Turns off scroll-time drawing caches on the outer container when caching is active. It clears
 * the flag and stops drawing children from cache, then drops the child caches unless persistent
 * scrolling caches are kept. Finally it redraws when the container is not always drawn with cache.
 */
package white.lemon.calculator.camera.studio;

import android.view.ViewGroup;

class DrawingCacheRunnable implements Runnable {

    final ScrollingTabContainerView.ScrollingCacheHelper owner;

    DrawingCacheRunnable(ScrollingTabContainerView.ScrollingCacheHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.outer.cachingActive) {
            this.owner.outer.cachingActive = false;
            this.owner.outer.setChildrenDrawnWithCacheEnabled(false);
            // Drawing caches are kept only when the persistent-cache flags include scrolling.
            if ((this.owner.outer.getPersistentDrawingCache() & ViewGroup.PERSISTENT_SCROLLING_CACHE) == 0) {
                this.owner.outer.setChildrenDrawingCacheEnabled(false);
            }
            if (!this.owner.outer.isAlwaysDrawnWithCacheEnabled()) {
                this.owner.outer.invalidate();
            }
        }
    }
}
