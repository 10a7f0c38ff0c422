/*
 * Paints a horizontal divider under every visible RecyclerView row, spanning the list's width
 * inside its left and right padding, using the listDivider drawable of the context's theme.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each drawer row.
 */
public class MainMenuDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public MainMenuDividerItemDecoration(Context context) {
        // The styled attributes are read once here; the TypedArray must be recycled after the
        // drawable is taken.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A theme with no listDivider draws nothing.
        if (mDivider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts below the row's bottom margin: a row ending at 120 px with an 8
            // px margin gets a divider from 128 to 128 plus the drawable's intrinsic height.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
