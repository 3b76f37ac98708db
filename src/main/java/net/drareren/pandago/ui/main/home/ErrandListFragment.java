/*
 * Shows helpers near the app's current location in a paged, swipe-refreshable list built on
 * RecyclerFragment. loadPageData sends the request and hands the reply, with its mode, to
 * ErrandListCallback. Rows are one per helper plus a single trailing spacer, so getItemCount,
 * getItemViewType and getLoadMorePage all assume the spacer sits at index helpers.size(). Tapping
 * a row's content opens ErrandDetailActivity for that helper. The view holders read the fragment's
 * helpers list directly.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.network.model.Helpers;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.main.person.ErrandDetailActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;
import net.drareren.pandago.widget.DividerItemDecoration;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

public class ErrandListFragment extends RecyclerFragment {
    /**
     * Helpers in display order; adapter positions below helpers.size() map straight onto it. It is
     * null until loadPageData first runs.
     */
    List<Helpers.HelpersData> helpers;

    /**
     * The auth icon level is 1 when the helper's bank value is null or empty and 2 otherwise; the
     * exp icon is chosen from the helper's exp value.
     */
    private void bindItem(ErrandsViewHolder holder, int pos) {
        Helpers.HelpersData data = helpers.get(pos);
        Helpers.HelperBase helper = data.getHelperInfo();
        AvatarUtils.loadAvatarOrNotice(helper.getHelperId()).into(holder.avatarView);
        holder.nameText.setText(helper.getName());
        holder.distanceText.setText(FormatUtils.formatNumber(data.getDistance()));
        holder.signatureText.setText(helper.getSignature());
        holder.authLevelView.setImageResource(AppUtils.getAuthLevelIcon(TextUtils.isEmpty(helper.getBank()) ? 1 : 2));
        holder.expLevelView.setImageResource(AppUtils.getExpLevelIcon(helper.getExp()));
    }

    @Override
    protected int getLoadMorePage() {
        if (helpers == null || helpers.isEmpty()) {
            return -1;
        }
        // The cursor is the pk of the last helper: with 5 helpers, getItemCount is 6, minus 1
        // footer and minus 1 gives index 4, the last helper. An empty or null list returns -1, the
        // same as getFirstPage.
        return helpers.get(getItemCount() - getFooterCount() - 1).getHelperBase().getPk();
    }

    @Override
    protected int getFirstPage() {
        return -1;
    }

    @Override
    protected int getFooterCount() {
        return 1;
    }

    /**
     * viewType 0 gives a helper row; any other type, which getItemViewType only yields as 2, gives
     * a spacer of size 96.
     */
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup container, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View v = getInflater().inflate(R.layout.list_item_errands, container, false);
            holder = new ErrandsViewHolder(this, v);
        } else {
            holder = new SpacerViewHolder(getAppContext(), 96);
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Spacer rows carry no data, so only helper rows are bound.
        if (viewHolder instanceof ErrandsViewHolder) {
            bindItem((ErrandsViewHolder) viewHolder, pos);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getAppContext(), android.support.v7.widget.LinearLayoutManager.VERTICAL));
    }

    @Override
    protected int getItemCount() {
        // An empty list yields no rows at all, so the footer spacer never appears on its own.
        return helpers == null || helpers.isEmpty() ? 0 : helpers.size() + getFooterCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class's onCreate runs.
        setSwipeEnabled(true);
        setPendingLoad(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPageData(int mode) {
        if (helpers == null) {
            helpers = new ArrayList<>();
        }
        int size = 20;
        // In mode 0 the request grows to cover what is already loaded, capped at 100. For example,
        // 45 helpers ask for 45, 300 ask for 100, and 20 or fewer keep 20.
        if (mode == 0) {
            int currentSize = helpers.size();
            if (currentSize > size) {
                size = currentSize <= 100 ? currentSize : 100;
            }
        }
        // Coordinates are sent as strings built by concatenation; getCurrentPage supplies the
        // cursor, and the callback is given mode along with the fragment.
        GeoLocation location = App.getInstance().getGeoLocation();
        NetUtils.createUserService().getHelperNearby("" + location.latitude, "" + location.longitude, size, getCurrentPage(), 1, new ErrandListCallback(this, mode));
    }

    @Override
    protected int getItemViewType(int position) {
        // With 3 helpers, positions 0 to 2 are type 0 and position 3 is the spacer; position 0 is
        // always a helper row.
        if (position > 0 && position == helpers.size())
            return 2; // bottom spacer
        return 0;
    }

    /**
     * Keeps the fragment so clicks can read its helpers list and start activities from it.
     */
    static class ErrandsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public ErrandsViewHolder(ErrandListFragment fragment, View view) {
            super(view);
            this.fragment = fragment;
            // Binding must run before the field accesses below, which would otherwise hit null
            // views.
            ButterKnife.bind(this, view);
            itemView.setClickable(true);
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
            // NO_POSITION means the row no longer maps to an adapter item, and returning avoids
            // indexing helpers with -1.
            if (position == RecyclerView.NO_POSITION)
                return;
            if (id == R.id.errands_item_layout) {
                // show detail
                Intent intent = new Intent(fragment.getAppContext(), ErrandDetailActivity.class);
                intent.putExtra("openType", 1);
                // The helper info passed as the "data" extra must be Parcelable or Serializable
                // for this putExtra overload to resolve.
                intent.putExtra("data", fragment.helpers.get(position).getHelperInfo());
                fragment.startActivity(intent);
            }
        }
    }
}
