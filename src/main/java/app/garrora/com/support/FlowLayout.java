/*
 * A custom ViewGroup that places children in rows. onMeasure and onLayout walk the children in the
 * same order and apply the same wrap rule, which makes the measured height match where the
 * children actually land. Children that are GONE are skipped in both passes and take up no space.
 * Padding is subtracted from the available width when wrapping and added back to the measured
 * size.
 */
package app.garrora.com.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps onto a new line when a child does not fit the
 * width that is left.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width gives no limit, so every child stays on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        maxWidth -= getPaddingLeft() + getPaddingRight();
        int lineWidth = 0, lineHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The lineWidth > 0 test keeps a child that is wider than the whole width on its own
            // line instead of wrapping before it. For example, with maxWidth 100 and children 60
            // and 50 wide, the second child starts a new line.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > maxWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        // The last line's height is added here, because the loop only adds a line's height when a
        // later child wraps past it.
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout receives l, t, r and b in the parent's coordinates, while children are placed
        // relative to this view, so the right edge becomes the width minus the right padding.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            // Mirrors the wrap test in onMeasure, with x beyond the left padding standing for
            // lineWidth > 0, so both passes break lines at the same children.
            if (x > getPaddingLeft() && x + width > right) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + width, y + child.getMeasuredHeight());
            x += width;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
