package net.drareren.pandago.ui.main.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.Conversation;
import net.drareren.pandago.msg.MessageUtils;

/**
 * Header row built on the errand list item layout and adjusted in its constructor.
 */
class ErrandDetailFragment$ErrandHeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    @Bind(R.id.errands_item_layout)
    LinearLayout itemLayout;
    @Bind(R.id.errands_item_contact_layout)
    LinearLayout contactLayout;
    @Bind(R.id.errands_item_avatar)
    ImageView avatarView;
    @Bind(R.id.errands_item_name)
    TextView nameText;
    @Bind(R.id.errands_item_exp_level)
    ImageView expLevelView;
    @Bind(R.id.errands_item_auth_level)
    ImageView authLevelView;
    @Bind(R.id.errands_item_distance)
    TextView distanceText;
    @Bind(R.id.errands_item_signature)
    TextView signatureText;
    @Bind(R.id.errands_item_message_btn)
    ImageView messageBtn;
    @Bind(R.id.errands_item_phone_btn)
    ImageView phoneBtn;

    final ErrandDetailFragment fragment;

    public ErrandDetailFragment$ErrandHeaderViewHolder(ErrandDetailFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        ButterKnife.bind(this, view);
        // These states are set once at creation: the row ignores taps, distance is hidden, and
        // contact and signature are shown. Bind code therefore must not reset them.
        itemLayout.setClickable(false);
        distanceText.setVisibility(View.GONE);
        contactLayout.setVisibility(View.VISIBLE);
        signatureText.setVisibility(View.VISIBLE);
        messageBtn.setOnClickListener(this);
        phoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the message and phone buttons act. The helper is read from the fragment at click
        // time.
        int id = v.getId();

        if (id == R.id.errands_item_message_btn) {
            Conversation conversation = MessageUtils.conversationFromHelper(fragment.helper);
            MessageUtils.openChat(fragment.getAppContext(), conversation);
        } else if (id == R.id.errands_item_phone_btn) {
            AppUtils.callPhone(fragment.getAppContext(), fragment.helper.getHelperId(), fragment.helper.getPhone(), true);
        }
    }
}
