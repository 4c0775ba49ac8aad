package white.lemon.calculator.camera.studio;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * The scrolling base of the app grid: it scrolls its children vertically in portrait
 * (TapTouchHandler) and horizontally in landscape (FlingTouchHandler), carries a fast drag on as a
 * fling, and turns a tap on a child into an item click.
 */
public abstract class ScrollingTabContainerView extends ItemAdapterView<ListAdapter> {

    /** Touch states: at rest, finger down, tap released, dragging, flinging. */
    static final int TOUCH_REST = -1, TOUCH_DOWN = 0, TOUCH_TAP = 1, TOUCH_SCROLL = 3, TOUCH_FLING = 4;
    /** Scroll states reported: idle, dragged by the finger, flinging. */
    static final int SCROLL_IDLE = 0, SCROLL_TOUCH = 1, SCROLL_FLING = 2;
    /** How often a fling moves the content on. */
    private static final long FRAME_MILLIS = 16;

    /**
     * Tracks whether child drawing caches are on, so enable switches them on only once per scroll.
     */
    boolean cachingActive;
    /**
     * Obtained on the first event of a touch and recycled when the touch ends; null between
     * touches.
     */
    VelocityTracker velocityTracker;
    int maximumVelocity;
    int minimumVelocity;
    /**
     * Shared by both handlers, so a rotation during a touch changes the handler but keeps the
     * state.
     */
    int touchState = TOUCH_REST;
    /** Set while the adapter's data has changed and the children are not yet laid out again. */
    boolean clicksSuppressed;
    int scrollState = SCROLL_IDLE;
    /**
     * How far a finger must move along the axis before a press turns into a drag.
     */
    private final int touchSlop;
    private final ScrollingCacheHelper cacheHelper = new ScrollingCacheHelper();
    private final TapTouchHandler verticalHandler = new TapTouchHandler();
    private final FlingTouchHandler horizontalHandler = new FlingTouchHandler();

    public ScrollingTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // These values come already scaled for the screen density.
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** The grid scrolls horizontally in landscape and vertically otherwise. */
    boolean isHorizontal() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** How far the content reaches past the view along the scrolling axis. */
    abstract int maxScroll();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The handler is chosen anew on every event from the current orientation.
        return (isHorizontal() ? horizontalHandler : verticalHandler).onTouch(event);
    }

    // Redeclared so that DrawingCacheRunnable, in this package, may call them.
    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    /** Draws the children from their caches while scrolling, and stops once scrolling ends. */
    class ScrollingCacheHelper {
        final ScrollingTabContainerView outer = ScrollingTabContainerView.this;
        private final Runnable clearCache = new DrawingCacheRunnable(this);

        void enable() {
            // Cancels a clear that is still pending, so a scroll that starts right after another
            // keeps the caches on.
            removeCallbacks(clearCache);
            if (!cachingActive) {
                cachingActive = true;
                setChildrenDrawnWithCacheEnabled(true);
                setChildrenDrawingCacheEnabled(true);
            }
        }

        void clear() {
            removeCallbacks(clearCache);
            // The clear is posted rather than run now; removing it first keeps at most one
            // pending.
            post(clearCache);
        }
    }

    /** The click on the item at a position, posted once its tap is released. */
    class PendingTap implements Runnable {
        private final View child;
        private final int position;

        PendingTap(View child, int position) {
            this.child = child;
            this.position = position;
        }

        @Override
        public void run() {
            ListAdapter adapter = getAdapter();
            // Checked when the click runs, since the adapter may have changed or shrunk since the
            // tap.
            if (!clicksSuppressed && adapter != null && position < adapter.getCount()) {
                performItemClick(child, position, adapter.getItemId(position));
            }
        }
    }

    /** Touch handling along one axis; the two handlers below differ only in the axis. */
    abstract class TouchHandler {
        final ScrollingTabContainerView outer = ScrollingTabContainerView.this;
        final FlingScroller fling = new FlingScroller();
        private Runnable flywheelCheck;
        private float downMotion;
        private float lastMotion;
        private View motionChild;
        private int motionPosition;

        abstract float along(MotionEvent event);

        abstract float velocity(VelocityTracker tracker);

        abstract int scrollPosition();

        abstract void scrollToPosition(int position);

        /** The runnable that ends the press on a tapped child and posts its click. */
        abstract Runnable pressRelease(View child, PendingTap tap);

        /** The check that keeps a fling going while a finger follows it. */
        abstract Runnable flywheelCheck();

        void reportScrollState(int state) {
            // Only a change of state touches the caches, so repeated reports do nothing.
            if (state != scrollState) {
                scrollState = state;
                if (state == SCROLL_IDLE) {
                    cacheHelper.clear();
                } else {
                    cacheHelper.enable();
                }
            }
        }

        void scrollAlong(float delta) {
            // Clamped to [0, maxScroll()], with the delta rounded to whole pixels. Content shorter
            // than the view has a negative maxScroll and stays at 0.
            scrollToPosition(Math.max(0, Math.min(maxScroll(), scrollPosition() + Math.round(delta))));
        }

        boolean onTouch(MotionEvent event) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            float motion = along(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downMotion = motion;
                    lastMotion = motion;
                    if (touchState == TOUCH_FLING) {
                        // A finger on a flinging grid makes it a scroll; the fling runs on until the check ends it.
                        touchState = TOUCH_SCROLL;
                        if (flywheelCheck == null) {
                            flywheelCheck = flywheelCheck();
                        }
                        // The check runs 40 ms later to decide whether the fling goes on.
                        postDelayed(flywheelCheck, 40);
                    } else {
                        touchState = TOUCH_DOWN;
                        // Only a touch that did not stop a fling looks for a child, so stopping a
                        // fling never ends as a tap.
                        findMotionChild(event.getX(), event.getY());
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The slop is measured from the down point. lastMotion is reset here so the
                    // content does not jump by the slop distance.
                    if (touchState == TOUCH_DOWN && Math.abs(motion - downMotion) > touchSlop) {
                        touchState = TOUCH_SCROLL;
                        reportScrollState(SCROLL_TOUCH);
                        lastMotion = motion;
                    }
                    if (touchState == TOUCH_SCROLL) {
                        // The finger moving down or right lowers the scroll position, so the
                        // content follows the finger.
                        scrollAlong(lastMotion - motion);
                        lastMotion = motion;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (touchState == TOUCH_DOWN && motionChild != null) {
                        touchState = TOUCH_TAP;
                        motionChild.setPressed(true);
                        setPressed(true);
                        // The child stays pressed for the pressed-state duration, and the release
                        // runnable posts the click after that.
                        postDelayed(pressRelease(motionChild, new PendingTap(motionChild, motionPosition)),
                                ViewConfiguration.getPressedStateDuration());
                    } else if (touchState == TOUCH_SCROLL) {
                        // Pixels per second, capped at maximumVelocity. The sign is flipped
                        // because a finger moving down or right should move the scroll position
                        // towards 0.
                        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                        float speed = -velocity(velocityTracker);
                        // Below the minimum speed there is no fling; endFling returns the state to
                        // rest and reports idle.
                        if (Math.abs(speed) >= minimumVelocity) {
                            fling.start(speed);
                        } else {
                            fling.endFling();
                        }
                    } else {
                        touchState = TOUCH_REST;
                    }
                    // Runs on every release and on cancel, so the next down always obtains a fresh
                    // tracker.
                    endTouch();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    fling.endFling();
                    endTouch();
                    return true;
                default:
                    return true;
            }
        }

        private void endTouch() {
            if (flywheelCheck != null) {
                removeCallbacks(flywheelCheck);
            }
            velocityTracker.recycle();
            velocityTracker = null;
        }

        private void findMotionChild(float x, float y) {
            motionChild = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The hit test works in content coordinates by adding the scroll offset. The last
                // matching child wins, and its child index is used as the adapter position.
                if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()
                        && y + getScrollY() >= child.getTop() && y + getScrollY() < child.getBottom()) {
                    motionChild = child;
                    motionPosition = i;
                }
            }
        }

        /** Carries a released drag on at its speed, slowing down, until it stops or meets an end. */
        class FlingScroller implements Runnable {
            final TouchHandler parent = TouchHandler.this;
            private final OverScroller scroller = new OverScroller(getContext());
            private float direction;
            /** Where the scroller stood at the last step; a step moves the content on by the difference. */
            private int flung;

            void start(float speed) {
                direction = Math.signum(speed);
                // Removes a pending step so that only one chain of steps runs.
                removeCallbacks(this);
                flung = scrollPosition();
                // On a scroller that still runs the same way, fling adds the speed it still has.
                scroller.fling(flung, 0, Math.round(speed), 0, 0, maxScroll(), 0, 0);
                touchState = TOUCH_FLING;
                reportScrollState(SCROLL_FLING);
                postDelayed(this, FRAME_MILLIS);
            }

            @Override
            public void run() {
                // A fling goes on while its state is TOUCH_FLING. When a finger took it over
                // (TOUCH_SCROLL), it goes on until the scroller finishes.
                if (touchState != TOUCH_FLING && (touchState != TOUCH_SCROLL || scroller.isFinished())) {
                    return;
                }
                if (scroller.computeScrollOffset()) {
                    // By the difference, so that a finger on the grid moves the content too.
                    scrollAlong(scroller.getCurrX() - flung);
                    // Saved after every step, so the next step moves only by what the scroller has
                    // added.
                    flung = scroller.getCurrX();
                    postDelayed(this, FRAME_MILLIS);
                } else {
                    endFling();
                }
            }

            /** Whether the fling still runs in the direction of a speed along the axis. */
            boolean continueFling(float crossSpeed, float speed) {
                // False once the scroller has finished, or when speed is 0 or points against the
                // fling.
                return !scroller.isFinished() && speed * direction > 0;
            }

            void endFling() {
                scroller.abortAnimation();
                removeCallbacks(this);
                // Also cancels a pending check, so it cannot act on a fling that has already
                // ended.
                if (flywheelCheck != null) {
                    removeCallbacks(flywheelCheck);
                }
                touchState = TOUCH_REST;
                reportScrollState(SCROLL_IDLE);
            }
        }
    }

    /** Touch handling in portrait: scrolls vertically. */
    class TapTouchHandler extends TouchHandler {
        @Override
        float along(MotionEvent event) {
            return event.getY();
        }

        @Override
        float velocity(VelocityTracker tracker) {
            return tracker.getYVelocity();
        }

        @Override
        int scrollPosition() {
            return getScrollY();
        }

        @Override
        void scrollToPosition(int position) {
            scrollTo(0, position);
        }

        @Override
        Runnable pressRelease(View child, PendingTap tap) {
            return new PressCancelRunnable(this, child, tap);
        }

        @Override
        Runnable flywheelCheck() {
            return new FlingRunner(fling);
        }
    }

    /** Touch handling in landscape: scrolls horizontally. */
    class FlingTouchHandler extends TouchHandler {
        @Override
        float along(MotionEvent event) {
            return event.getX();
        }

        @Override
        float velocity(VelocityTracker tracker) {
            return tracker.getXVelocity();
        }

        @Override
        int scrollPosition() {
            return getScrollX();
        }

        @Override
        void scrollToPosition(int position) {
            scrollTo(position, 0);
        }

        @Override
        Runnable pressRelease(View child, PendingTap tap) {
            return new PressResetRunnable(this, child, tap);
        }

        @Override
        Runnable flywheelCheck() {
            return new FlingRunnable(fling);
        }
    }
}
