/*
 * Draws the theme's list divider at section breaks in a vertical RecyclerView and after every
 * child in a horizontal one. The drawable comes from android:listDivider, orientation is limited
 * to LinearLayoutManager's two constants, and getItemOffsets gives every item a gap of the
 * divider's intrinsic size. drawVertical checks the adapter view types of each attached child and
 * of the item after it to decide where a line appears.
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

public class SectionDividerDecoration extends RecyclerView.ItemDecoration
{
    private static final int[] attrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation;

    public SectionDividerDecoration(Context context, int orientation)
    {
        final TypedArray a = context.obtainStyledAttributes(attrs);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    // 0 = horizontal, 1 = vertical
    public void setOrientation(int orientation)
    {
        // Anything other than HORIZONTAL or VERTICAL throws, including a bad value passed to the
        // constructor.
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
            // Space is reserved under every item, so items that get no line still keep a blank gap
            // of the divider's height.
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
        final RecyclerView.Adapter adapter = parent.getAdapter();
        final int childCount = parent.getChildCount();
        // itemCount is the adapter's full size, not the number of attached children, so the
        // next-item test below is correct while scrolled.
        final int itemCount = adapter.getItemCount();

        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            // Example: view types 0,0,2,0 at positions 0 to 3 give a line after position 0 only.
            // Position 1 is followed by type 2, position 2 is not type 0, and position 3 has no
            // next item.
            int position = parent.getChildAdapterPosition(child);
            // divider only after a view-type 0 item whose next item is not of view type 2
            if (adapter.getItemViewType(position) == 0 && position + 1 < itemCount &&
                    adapter.getItemViewType(position + 1) != 2)
            {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                // The line sits below the child's bottom margin inside the parent's horizontal
                // padding, filling the gap reserved in getItemOffsets.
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
            // Horizontal mode ignores view types and draws past each child's right margin across
            // the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
