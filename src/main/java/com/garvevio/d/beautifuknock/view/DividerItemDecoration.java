/*
 * Draws a divider after each RecyclerView item: below it when the orientation is vertical, to its
 * right otherwise. getItemOffsets reserves the same mSize pixels in every item's bounds that
 * onDraw later fills. Because of that shared value, the gap and the drawn line always have the
 * same thickness.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;

/**
 * 列表分割线: orientation 为 LinearLayoutManager.VERTICAL 时画在每项下面, HORIZONTAL 时画在每项右边
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    private final int mSize;

    public DividerItemDecoration(Context context, int orientation) {
        mDivider = new ColorDrawable(context.getResources().getColor(R.color.line));
        mOrientation = orientation;
        // The thickness is the display density truncated to an int, with a floor of 1 pixel. For
        // example, density 0.75 gives 1, density 1.5 gives 1 and density 3.0 gives 3.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation value other than VERTICAL, not only HORIZONTAL, takes the right-hand
            // branch.
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts just past the child's bottom margin, which puts it inside the
                // offset reserved by getItemOffsets. It spans the parent's width minus its left
                // and right padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
