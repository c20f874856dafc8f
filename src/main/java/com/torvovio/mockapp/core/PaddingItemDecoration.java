/*
 * Computes per-item spacing for a RecyclerView list or grid, so that items on the outer edges get
 * their own padding and the gap between neighbouring items is split evenly between them.
 * getItemOffsets reads the item's position, the span count and the orientation from the
 * RecyclerView's layout manager. It then decides which outer edges the item touches and fills
 * outRect from the fields. The constructors and setters change those fields, and every offset pass
 * reads them again, so a change shows only once the RecyclerView lays its items out again.
 */
package com.torvovio.mockapp.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;

    private int paddingBetween;
    /**
     * Half of paddingBetween, rounded down. Two neighbouring items each get this on their shared
     * side, so 16 gives 8 + 8 = 16 between them, while 15 gives 7 + 7 = 14.
     */
    private int paddingBetweenHalf;
    /**
     * Added to paddingTop for items in the first row (vertical) or the first span (horizontal),
     * and stays 0 unless set.
     */
    private int paddingTopExtra;
    private int paddingBottomExtra;

    /**
     * Uses paddingBetween for all four outer edges as well as for the gaps.
     */
    public PaddingItemDecoration(int paddingBetween) {
        this.paddingBetween = paddingBetween;
        this.paddingBetweenHalf = paddingBetween / 2;

        this.paddingTop = paddingBetween;
        this.paddingRight = paddingBetween;
        this.paddingBottom = paddingBetween;
        this.paddingLeft = paddingBetween;
    }


    public PaddingItemDecoration(int paddingBetween, int paddingTop, int paddingRight, int paddingBottom, int paddingLeft) {
        this.paddingBetween = paddingBetween;
        this.paddingBetweenHalf = paddingBetween / 2;

        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingBetween() {
        return paddingBetween;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Recomputes paddingBetweenHalf as well, because getItemOffsets reads only the half; setting
     * the field alone would change nothing on screen.
     */
    public void setPaddingBetween(int paddingBetween) {
        this.paddingBetween = paddingBetween;
        this.paddingBetweenHalf = paddingBetween / 2;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTopExtra(int paddingTopExtra) {
        this.paddingTopExtra = paddingTopExtra;
    }

    public int getPaddingTopExtra() {
        return paddingTopExtra;
    }

    public int getPaddingBottomExtra() {
        return paddingBottomExtra;
    }

    public void setPaddingBottomExtra(int paddingBottomExtra) {
        this.paddingBottomExtra = paddingBottomExtra;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Uses the layout position, so the edge checks follow where the item is currently laid
        // out.
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        final int adapterCount = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
        // Any layout manager other than GridLayoutManager counts as one span, so in a plain list
        // every item is both first and last column.
        final int spanCount = (parent.getLayoutManager() instanceof GridLayoutManager) ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // GridLayoutManager extends LinearLayoutManager, so grids also get an orientation here.
        // For other layout managers the orientation is -1, no case matches and outRect is left as
        // passed in.
        final int orientation = (parent.getLayoutManager() instanceof LinearLayoutManager) ? ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() : -1;
        switch (orientation) {
            case LinearLayoutManager.VERTICAL: {
                boolean isFirstColumn = position % spanCount == 0;
                boolean isLastColumn = position % spanCount == spanCount - 1;
                boolean isFirstRow = position < spanCount;
                // The last row starts at adapterCount minus the size of the final, possibly
                // partial row. With 10 items and 3 spans, 10 % 3 = 1, so positions 9 and up are
                // last. With 9 items the remainder is 0, the full 3 is used, and positions 6 to 8
                // are last.
                boolean isLastRow = position >= adapterCount - (adapterCount % spanCount != 0 ? adapterCount % spanCount : spanCount);
                if (isFirstRow) {
                    outRect.top = paddingTop + paddingTopExtra;
                } else {
                    outRect.top = paddingBetweenHalf;
                }
                if (isLastRow) {
                    outRect.bottom = paddingBottom + paddingBottomExtra;
                } else {
                    outRect.bottom = paddingBetweenHalf;
                }
                if (isFirstColumn) {
                    outRect.left = paddingLeft;
                } else {
                    outRect.left = paddingBetweenHalf;
                }
                if (isLastColumn) {
                    outRect.right = paddingRight;
                } else {
                    outRect.right = paddingBetweenHalf;
                }
            }
            break;

            // In a horizontal grid the spans stack top to bottom. So the span checks (named
            // column) set top and bottom, and the row checks set left and right; the extra top and
            // bottom padding still apply vertically.
            case LinearLayoutManager.HORIZONTAL: {
                boolean isFirstColumn = position % spanCount == 0;
                boolean isLastColumn = position % spanCount == spanCount - 1;
                boolean isFirstRow = position < spanCount;
                boolean isLastRow = position >= adapterCount - (adapterCount % spanCount != 0 ? adapterCount % spanCount : spanCount);
                if (isFirstColumn) {
                    outRect.top = paddingTop + paddingTopExtra;
                } else {
                    outRect.top = paddingBetweenHalf;
                }
                if (isLastColumn) {
                    outRect.bottom = paddingBottom + paddingBottomExtra;
                } else {
                    outRect.bottom = paddingBetweenHalf;
                }
                if (isFirstRow) {
                    outRect.left = paddingLeft;
                } else {
                    outRect.left = paddingBetweenHalf;
                }
                if (isLastRow) {
                    outRect.right = paddingRight;
                } else {
                    outRect.right = paddingBetweenHalf;
                }
            }
            break;
        }
    }
}
