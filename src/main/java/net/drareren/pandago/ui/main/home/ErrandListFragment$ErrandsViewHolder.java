package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.ui.main.person.ErrandDetailActivity;

/**
 * One helper row. Clicking its content opens the helper detail screen.
 */
class ErrandListFragment$ErrandsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ErrandListFragment fragment;
    @Bind(R.id.errands_item_avatar) ImageView avatarView;
    @Bind(R.id.errands_item_name) TextView nameText;
    @Bind(R.id.errands_item_signature) TextView signatureText;
    @Bind(R.id.errands_item_info_layout) LinearLayout infoLayout;
    @Bind(R.id.errands_item_exp_level) ImageView expLevelView;
    @Bind(R.id.errands_item_auth_level) ImageView authLevelView;
    @Bind(R.id.errands_item_distance) TextView distanceText;
    @Bind(R.id.errands_item_message_btn) ImageView messageBtn;
    @Bind(R.id.errands_item_phone_btn) ImageView phoneBtn;
    @Bind(R.id.errands_item_contact_layout) LinearLayout contactLayout;
    @Bind(R.id.errands_item_layout) LinearLayout contentLayout;

    public ErrandListFragment$ErrandsViewHolder(ErrandListFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        // The fields are null until this call, so all view setup must follow it.
        ButterKnife.bind(this, view);
        itemView.setClickable(true);
        // The contact row stays hidden in this list, while distance and signature are shown.
        contactLayout.setVisibility(View.GONE);
        contentLayout.setOnClickListener(this);
        distanceText.setVisibility(View.VISIBLE);
        signatureText.setVisibility(View.VISIBLE);
        messageBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int position = getAdapterPosition();
        // -1 means the holder has no current row, and the click is dropped.
        if (position == -1)
            return;
        if (id == R.id.errands_item_layout) {
            // show detail
            Intent intent = new Intent(fragment.getAppContext(), ErrandDetailActivity.class);
            intent.putExtra("openType", 1);
            // The position indexes helpers directly: item rows come first, and the spacer, which
            // has no listener, is last.
            intent.putExtra("data", fragment.helpers.get(position).getHelperInfo());
            fragment.startActivity(intent);
        }
    }
}
