/*
 * Builds a blank, full-width row in code, used as vertical space in a RecyclerView.
 */
package net.drareren.pandago.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.drareren.pandago.util.DialogUtils;

/**
 * An empty row of a list, as high as given in dp.
 */
public class SpacerViewHolder extends RecyclerView.ViewHolder {

    public SpacerViewHolder(Context context) {
        // Uses the default height of 8 dp.
        this(context, 8);
    }

    public SpacerViewHolder(Context context, int heightDp) {
        super(new View(context));
        // The height is converted from dp to pixels; the width fills the parent.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DialogUtils.dpToPx(heightDp)));
    }
}
