package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.util.DialogUtils;

/**
 * Row holder. It keeps the fragment to reach its activities list and its pending-join fields.
 */
class PlazaListFragment$ActivityViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.activity_title) TextView titleText;
    @Bind(R.id.activity_money) TextView moneyText;
    @Bind(R.id.activity_date) TextView dateText;
    @Bind(R.id.activity_location) TextView locationText;
    @Bind(R.id.activity_people) TextView peopleText;
    @Bind(R.id.activity_join_btn) TextView joinBtn;
    @Bind(R.id.activity_picture) ImageView imageView;
    @Bind(R.id.activity_layout) LinearLayout itemLayout;

    final PlazaListFragment fragment;

    PlazaListFragment$ActivityViewHolder(PlazaListFragment plazaListFragment, View view) {
        super(view);
        fragment = plazaListFragment;
        ButterKnife.bind(this, view);
    }

    /**
     * A value of -1 from getAdapterPosition() ignores the click; otherwise the same value indexes
     * fragment.activities.
     */
    @OnClick(R.id.activity_layout) public void onCardClick(View view) {
        if (getAdapterPosition() == -1) {
            return;
        }
        Intent i = new Intent(fragment.getAppContext(), PlazaDetailActivity.class);
        // The detail screen casts this extra to Map, so the entry must be a Map at runtime.
        i.putExtra("data", (Serializable) fragment.activities.get(getAdapterPosition()));
        fragment.startActivity(i);
    }

    @OnClick(R.id.activity_join_btn) public void onJoinClick(View view) {
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        if (AppUtils.requireLogin(fragment.getAppContext(), 11)) {
            return;
        }

        Activities.Activity activity = fragment.activities.get(pos);
        if (activity.isApplied()) {
            Toast.makeText(fragment.getAppContext(), R.string.msg_join_activity_already, Toast.LENGTH_SHORT).show();
        } else {
            // The total is computed as on the detail screen. A free join sends the request at once;
            // its row is the pending position the reply marks as applied.
            float totalPrice = activity.salesOff() ? 0 : activity.getPrice();
            totalPrice += activity.getTransferPrice();
            if (totalPrice == 0) {
                fragment.pendingPosition = pos;
                fragment.applyActivity2(activity.getActivityId());
            } else {
                // The pending fields are stored before the dialog, so onActivityResult can still
                // find the activity afterwards.
                fragment.pendingPosition = pos;
                fragment.pendingActivityId = activity.getActivityId();
                DialogUtils.confirmDialog(fragment.getAppContext(), fragment.getString(R.string.title_alert),
                        fragment.getString(R.string.title_activity_pay, totalPrice))
                        .callback(new PlazaOrderDialogCallback(fragment, activity))
                        .build()
                        .show();
            }
        }
    }
}
