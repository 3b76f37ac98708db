/*
 * When a logged-in user taps the account header, opens the profile screen with request code 13, so
 * the result comes back to PersonFragment.
 */
package net.drareren.pandago.ui.main.person;

import android.content.Intent;
import android.view.View;

import net.drareren.pandago.AppUtils;

class AccountInfoClickListener implements View.OnClickListener {

    final AccountHeaderHolder holder;
    final PersonFragment fragment;

    AccountInfoClickListener(AccountHeaderHolder holder, PersonFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When requireLogin returns true, the tap stops here; 11 is the request code passed to it.
        if (AppUtils.requireLogin(holder.fragment, 11)) {
            return;
        }
        Intent profileIntent = new Intent(holder.fragment.getAppContext(),
                ProfileActivity.class);
        holder.fragment.startActivityForResult(profileIntent, 13);
    }

}
