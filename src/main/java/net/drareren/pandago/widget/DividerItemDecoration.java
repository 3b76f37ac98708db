/*
 * Draws the theme's list divider between RecyclerView items in a vertical or a horizontal list.
 * The constructor reads android:listDivider from the context theme. getItemOffsets reserves one
 * divider's height below, or width to the right of, each item, and onDraw paints the drawable into
 * that space. Vertical mode can skip items whose adapter view type is 2, by the test in
 * drawVertical; horizontal mode draws after every child.
 */
package net.drareren.pandago.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private static final int[] attrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation)
    {
        // The styled array is recycled once the drawable is read. The orientation check runs
        // afterwards, so an invalid value throws only after this.
        final TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    // 0 = horizontal, 1 = vertical
    public void setOrientation(int orientation)
    {
        // Only LinearLayoutManager's HORIZONTAL or VERTICAL constant is accepted, so onDraw and
        // getItemOffsets see only these two values.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
    {
        if (orientation == LinearLayoutManager.VERTICAL)
        {
            // The gap is reserved under every item, including items drawVertical leaves without a
            // line, which then show an empty space of the divider's height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
        else
        {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child gets a divider if its adapter position exists and its view type is not 2, or
            // if its position is below childCount - 1. Example with 5 attached children: a type-2
            // item at position 3 passes the second test and gets a line. One at position 4 does
            // not. A child with position -1 passes the second test.
            if ((position > -1 && adapter.getItemViewType(position) != 2) || position < childCount - 1)
            {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                // The line starts below the child's bottom margin and is one intrinsic height
                // tall, which matches the gap from getItemOffsets. It spans the parent's width
                // inside its left and right padding.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Each line starts past the child's right margin and fills the parent's height inside
            // its top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
