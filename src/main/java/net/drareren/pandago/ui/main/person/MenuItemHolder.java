/*
 * Caches the views of one person-menu row and turns a tap on the row into the matching screen
 * launch. The adapter position is mapped to a menu case by subtracting offsets, so the case
 * numbers depend on the row layout that PersonFragment.loadMenuItems builds from the string array.
 */
package net.drareren.pandago.ui.main.person;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.ui.settings.SettingsActivity;

public class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public RelativeLayout menuLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView contentView;
    public TextView dotView;
    final PersonFragment fragment;

    public MenuItemHolder(PersonFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        menuLayout = (RelativeLayout) itemView.findViewById(R.id.person_menu);
        iconView = (ImageView) itemView.findViewById(R.id.person_menu_icon);
        titleView = (TextView) itemView.findViewById(R.id.person_menu_title);
        contentView = (TextView) itemView.findViewById(R.id.person_menu_content);
        dotView = (TextView) itemView.findViewById(R.id.person_menu_dot);
        menuLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Login is checked before the position. When requireLogin returns true nothing else
        // happens; 16 is the request code it receives.
        if (AppUtils.requireLogin(fragment, 16)) {
            return;
        }
        int FIRST_ITEM = 3;
        int position = getAdapterPosition();
        // NO_POSITION means the holder has no current adapter position, so there is nothing to
        // map.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The first menu row sits at position 3. One more slot is subtracted from position 6
        // onward, and again from 9 onward. For example, position 7 gives index 4 and case 3
        // (errands), and position 10 gives index 5 and case 5 (settings).
        int index = FIRST_ITEM;
        if (position >= 6) {
            index++;
        }
        if (position >= 9) {
            index++;
        }
        switch (position - index) {
            case 0:
                // Wallet
                Intent walletIntent = new Intent(fragment.appContext, WalletActivity.class);
                fragment.startActivity(walletIntent);
                break;
            case 1:
                // Order
                Intent orderIntent = new Intent(fragment.appContext, PersonOrderActivity.class);
                fragment.startActivity(orderIntent);
                break;
            case 2:
                // Comment
                Intent commentIntent = new Intent(fragment.appContext, CommentActivity.class);
                fragment.startActivity(commentIntent);
                break;
            case 3:
                // Errands
                Intent errandsIntent = new Intent(fragment.appContext, ErrandsLevelActivity.class);
                fragment.startActivity(errandsIntent);
                break;
            case 4:
                // Auth
                Intent authIntent = new Intent(fragment.appContext, AuthActivity.class);
                fragment.startActivity(authIntent);
                break;
            case 5:
                // Settings
                Intent settingsIntent = new Intent(fragment.getAppContext(),
                        SettingsActivity.class);
                // Settings is the only entry started for a result, with request code 14. When it
                // returns OK, PersonFragment clears its account info and its loaded flag.
                fragment.startActivityForResult(settingsIntent, 14);
                break;

        }
    }
}
