package net.drareren.pandago.ui.main.person;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.R;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;

/**
 * One applicant or helper row. Tapping the row opens ErrandDetailActivity for that entry.
 */
class OrderDetailFragment$ErrandsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind({R.id.errands_item_layout})
        LinearLayout itemLayout;
        @Bind({R.id.errands_item_avatar})
        ImageView avatarView;
        @Bind({R.id.errands_item_name})
        TextView nameText;
        @Bind({R.id.errands_item_signature})
        TextView promiseTimeText;
        @Bind({R.id.errands_item_exp_level})
        ImageView expLevelView;
        @Bind({R.id.errands_item_auth_level})
        ImageView authLevelView;
        @Bind({R.id.errands_item_distance})
        TextView distanceText;
        final OrderDetailFragment fragment;

        public OrderDetailFragment$ErrandsViewHolder(OrderDetailFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            // Forces the avatar to a 42 dp square regardless of the size set in the layout.
            int size = DialogUtils.dpToPx(42);
            ViewGroup.LayoutParams params = avatarView.getLayoutParams();
            params.width = size;
            params.height = size;
            itemLayout.setOnClickListener(this);
            // Starts visible. bindErrand sets the final visibility on each bind.
            promiseTimeText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.errands_item_layout && getAdapterPosition() != -1) {
                Intent intent = new Intent(fragment.getAppContext(), ErrandDetailActivity.class);
                intent.putExtra("data", fragment.errands.get(getAdapterPosition()).helper);
                // Order id, helper id and openType are added only when the viewer owns the order.
                // Other viewers get just the helper data.
                if (AvatarUtils.getUserId() == fragment.orderInfo.getUserId()) {
                    intent.putExtra("openType", 0);
                    intent.putExtra("id", fragment.orderInfo.getOrderId());
                    intent.putExtra("helper", fragment.orderInfo.getHelperId());
                }
                // Request code 1. The fragment's onActivityResult reacts to RESULT_OK with any
                // code.
                fragment.startActivityForResult(intent, 1);
            }
        }
    }
