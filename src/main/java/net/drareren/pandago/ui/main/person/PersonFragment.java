/*
 * Builds the person page as a RecyclerView of spacers, the account header and menu entries read
 * from a string array. Each row's view type comes from its position and its entry. shouldLoadData
 * builds the menu once and refreshes the account. The holders send taps on to other screens, and
 * onActivityResult refreshes or resets the header when those screens return OK. accountInfo is the
 * state shared by refreshAccount, setAccountInfo and the header binding; null means the logged-out
 * header.
 */
package net.drareren.pandago.ui.main.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.ui.main.Refreshable;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.widget.SectionDividerDecoration;
import net.drareren.pandago.widget.adapter.SpacerViewHolder;

/**
 * Fragment that represents Person Page's content.
 */
public class PersonFragment extends RecyclerFragment implements Refreshable {

    private static final int FIRST_ITEM = 3;
    private static final int FIRST_DIVIDER = 2;
    /**
     * Only getMenuIcon uses this; from this position on, rows are shifted down by one case.
     */
    private static final int SECOND_DIVIDER = 6;
    /**
     * Used both as the header's position and as its view type, which getItemViewType and
     * createViewHolder rely on.
     */
    private static final int ACCOUNT_HEADER = 1;

    /**
     * Size of menuItems once built: the titles plus four fixed spacer and header rows. It stays
     * zero until loadMenuItems runs.
     */
    private int menuCount;

    private List<MenuEntry> menuItems;
    private AccountInfo accountInfo;

    @Override
    protected boolean shouldLoadData() {
        // loadPageData does nothing, so all content comes from these two calls, and the method
        // always returns true.
        loadMenuItems();
        refreshAccount();
        return true;
    }

    @Override
    protected void loadPageData(int page) {

    }

    @Override
    protected int getItemCount() {
        return menuCount;
    }

    @Override
    protected int getItemViewType(int position) {
        // Position 1 is the header. Every other entry gives 2 when it is a separator and 0 when it
        // is a menu item.
        if (position == ACCOUNT_HEADER) {
            return ACCOUNT_HEADER;
        } else {
            return menuItems.get(position).separator ? 2 : 0;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ACCOUNT_HEADER) {
            View view = getInflater().inflate(R.layout.list_header_person, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new AccountHeaderHolder(this, view);
        } else if (viewType == 0) {
            View view = getInflater().inflate(R.layout.list_item_person_menu, parent, false);
            holder = new MenuItemHolder(this, view);
        } else {
            holder = new SpacerViewHolder(getAppContext());
        }
        return holder;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuItemHolder) {
            bindMenuItem((MenuItemHolder) holder, position);
        } else if (holder instanceof AccountHeaderHolder) {
            bindAccountHeader((AccountHeaderHolder) holder);
        } else if (holder instanceof SpacerViewHolder) {
            // The top spacer, the spacer after the header and the last row are set to 16dp.
            // Spacers from blank titles keep the height SpacerViewHolder gives them.
            boolean isDivider = position == 0
                    || position == FIRST_DIVIDER
                    || position == menuCount - 1;
            if (isDivider) {
                ((SpacerViewHolder) holder).itemView.getLayoutParams().height =
                        DialogUtils.dpToPx(16);
            }
        }
    }

    @Override
    public void onSelected() {
        // Refreshes the header only once the page has loaded; before that, shouldLoadData does the
        // refresh itself.
        if (!isLoaded()) return;
        refreshAccount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new SectionDividerDecoration(getAppContext(), 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK from settings (request 14) drops the account info and clears the loaded flag.
            // The header then shows the logged-out state, and onSelected stops refreshing until
            // the page loads again.
            if (requestCode == 14) {
                accountInfo = null;
                setLoaded(false);
                getAdapter().notifyDataSetChanged();
            } else {
                // Any other OK result, such as from the profile screen (13 or 16), re-reads the
                // account and rebinds every row.
                refreshAccount();
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setAccountInfo(String name, String avatarUrl) {
        accountInfo = new AccountInfo(this);
        accountInfo.avatar = avatarUrl;
        accountInfo.name = name;
    }

    private void bindAccountHeader(AccountHeaderHolder holder) {
        if (accountInfo != null) {
            AvatarUtils.loadAvatar(accountInfo.avatar).into(holder.avatarView);
            holder.loginName.setText(accountInfo.name);
        } else {
            AvatarUtils.defaultAvatar().into(holder.avatarView);
            holder.loginName.setText(R.string.title_login_register);
        }
    }

    private void bindMenuItem(MenuItemHolder holder, int position) {
        MenuEntry item = menuItems.get(position);
        if (item.separator) return;

        // Visibility is set on every bind because holders are recycled between rows.
        holder.iconView.setVisibility(item.showIcon ? View.VISIBLE : View.GONE);
        if (item.showIcon) {
            holder.iconView.setImageDrawable(getMenuIcon(position));
        }
        holder.titleView.setText(item.title);

        boolean showContent = !TextUtils.isEmpty(item.content);
        holder.contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        if (showContent) {
            holder.contentView.setText(item.content);
        }

        boolean showDotView = !TextUtils.isEmpty(item.dot);
        holder.dotView.setVisibility(showDotView ? View.VISIBLE : View.GONE);
        if (showDotView) {
            holder.dotView.setText(item.dot);
        }
    }

    private void refreshAccount() {
        // When logged in, an existing accountInfo is updated in place from AvatarUtils. If there
        // is none, or the name is empty, the stored user info is read to build a new one. When
        // logged out, accountInfo becomes null, but no row is notified here.
        if (AvatarUtils.isLoggedIn()) {
            if (accountInfo != null) {
                accountInfo.name = AvatarUtils.getUserName();
                accountInfo.avatar = AvatarUtils.currentAvatarUrl();
            }
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.name)) {
                Login.UserInfo userInfo = AvatarUtils.getUserInfo();
                if (userInfo == null) {
                    Log.e("person", "Cannot read user info");
                    return;
                }
                String name = userInfo.getName();
                // An empty name, or a name equal to the phone number, counts as an unset profile
                // and prompts the user to edit it. The header is still built with that name.
                if (TextUtils.isEmpty(name) || name.equals(userInfo.getPhone())) {
                    DialogUtils.confirmDialog(getAppContext(),
                            R.string.title_alert, R.string.msg_setup_profile)
                            .positiveText(R.string.btn_ok).negativeText(R.string.btn_cancel)
                            .callback(new ProfileEditDialogCallback(this))
                            .build().show();
                }
                setAccountInfo(name, AvatarUtils.currentAvatarUrl());
                // to refresh avatar & name
                getAdapter().notifyItemChanged(ACCOUNT_HEADER);
            }
        } else {
            accountInfo = null;
        }
    }

    private void loadMenuItems() {
        // The list is built only once: a non-empty menuItems returns early, so new titles take
        // effect only after menuItems is cleared.
        if (menuItems != null && !menuItems.isEmpty()) {
            return;
        }
        // Blank titles in this array become separators, so the array's order fixes the positions
        // that MenuItemHolder and getMenuIcon map to cases.
        String[] titles = appContext.getResources().getStringArray(R.array.person_menu_list);
        menuItems = new ArrayList<>();
        int count = titles.length + 2;
        int position = 0;

        addSeparator(position);

        MenuEntry accountHeader = new MenuEntry(this, ACCOUNT_HEADER, false, null, null, null);
        accountHeader.separator = false;
        menuItems.add(accountHeader);

        position = FIRST_DIVIDER;
        addSeparator(position);

        position++;
        for (String title : titles) {
            MenuEntry item = new MenuEntry(this, position, true, title, null, null);
            item.separator = FormatUtils.isBlank(item.title);
            if (position > count) item.showIcon = false;
            menuItems.add(item);
            position++;
        }

        addSeparator(position);

        // For example, six titles give 1 + 1 + 1 + 6 + 1 = 10 rows.
        menuCount = menuItems.size();
    }

    private void addSeparator(int position) {
        MenuEntry separator = new MenuEntry(this, position, false, null, null, null);
        separator.separator = true;
        menuItems.add(separator);
    }

    private Drawable getMenuIcon(int position) {
        Drawable d = null;
        // Uses only the SECOND_DIVIDER offset, unlike MenuItemHolder. Position 3 gives case 0
        // (wallet), and position 7 gives index 4 and case 3 (errands). Position 10 gives case 6,
        // which has no icon, so it returns null.
        int index = FIRST_ITEM;
        if (position >= SECOND_DIVIDER) {
            index++;
        }
        switch (position - index) {
            case 0:
                d = appContext.getResources().getDrawable(R.drawable.ic_wallet);
                break;
            case 1:
                d = appContext.getResources().getDrawable(R.drawable.ic_order);
                break;
            case 2:
                d = appContext.getResources().getDrawable(R.drawable.ic_comment);
                break;
            case 3:
                d = appContext.getResources().getDrawable(R.drawable.ic_errands);
                break;
            case 4:
                d = appContext.getResources().getDrawable(R.drawable.ic_auth);
                break;
        }
        return d;
    }


}
