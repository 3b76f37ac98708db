/*
 * Builds a vertical LinearLayout row in code, holding three text views. Each view starts hidden
 * and becomes visible when its setter is called.
 */
package net.drareren.pandago.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.drareren.pandago.util.DialogUtils;

/**
 * A section title row of a list: a title, a summary and a date, each shown once it is set.
 */
public class SimpleTitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView summaryView;
    private final TextView dateView;

    public SimpleTitleViewHolder(Context context, int paddingDp) {
        super(new LinearLayout(context));
        LinearLayout layout = (LinearLayout) itemView;
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DialogUtils.dpToPx(paddingDp);
        // The bottom padding is half of the rest, using integer division. For example, a 33 px
        // padding leaves 16 px at the bottom.
        layout.setPadding(padding, padding, padding, padding / 2);
        titleView = addText(layout, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        summaryView = addText(layout, 14);
        dateView = addText(layout, 14);
    }

    private static TextView addText(LinearLayout layout, int sizeSp) {
        TextView text = new TextView(layout.getContext());
        text.setTextSize(sizeSp);
        // Each view starts GONE so that unused parts take no space. Nothing here sets a view back
        // to GONE, so once shown it stays visible when the holder is bound again.
        text.setVisibility(TextView.GONE);
        layout.addView(text);
        return text;
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextView.VISIBLE);
    }

    public void setTitle(String title) {
        show(titleView, title);
    }

    public void setSummary(String summary) {
        show(summaryView, summary);
    }

    public void setDate(String date) {
        show(dateView, date);
    }
}
