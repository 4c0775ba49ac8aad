/*
 * Places each view the adapter returns as a child, each in a cell the size of the first child.
 * Cells fill lines across the fixed axis, and the lines stack along the scrolling axis. setAdapter
 * rebuilds all the children at once and sets clicksSuppressed, which stays set until the end of
 * the next onLayout. onLayout also records the content length that maxScroll turns into the scroll
 * limit.
 */
package white.lemon.calculator.camera.studio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A grid of all the adapter's views, in cells the size of the first one: rows of as many cells as
 * fit the width when it scrolls vertically, columns of as many as fit the height when it scrolls
 * horizontally.
 */
public class TwoWayGridView extends ScrollingTabContainerView {

    private ListAdapter adapter;
    /** The length of the content along the scrolling axis. */
    private int contentLength;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Cleared again only at the end of onLayout, so it covers the time between rebuilding the
        // children and placing them.
        clicksSuppressed = true;
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, i, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams());
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    int maxScroll() {
        // Content shorter than the view gives 0; with 900 px of lines in a 600 px tall vertical
        // grid the limit is 300.
        return Math.max(0, contentLength - (isHorizontal() ? getWidth() : getHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        contentLength = 0;
        if (getChildCount() > 0) {
            // The floor of 1 keeps the divisions below defined when the first child measures zero.
            int cellWidth = Math.max(1, getChildAt(0).getMeasuredWidth());
            int cellHeight = Math.max(1, getChildAt(0).getMeasuredHeight());
            boolean horizontal = isHorizontal();
            // A 720 px wide vertical grid with 240 px cells holds 3 per line; a view narrower than
            // one cell still gets 1 per line.
            int perLine = Math.max(1, horizontal ? (bottom - top) / cellHeight : (right - left) / cellWidth);
            for (int i = 0; i < getChildCount(); i++) {
                int line = i / perLine;
                int cell = i % perLine;
                int x = (horizontal ? line : cell) * cellWidth;
                int y = (horizontal ? cell : line) * cellHeight;
                View child = getChildAt(i);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            // Rounds up, so 7 children at 3 per line take 3 lines.
            int lines = (getChildCount() + perLine - 1) / perLine;
            contentLength = lines * (horizontal ? cellWidth : cellHeight);
        }
        clicksSuppressed = false;
    }
}
