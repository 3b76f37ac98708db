/*
 * Caches the views of the account header row in the person list and sends taps on the account area
 * to AccountInfoClickListener. PersonFragment.bindAccountHeader later fills in the avatar and the
 * login name.
 */
package net.drareren.pandago.ui.main.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drareren.pandago.R;

/**
 * Holder for account header in PersonFragment.
 */
public class AccountHeaderHolder extends RecyclerView.ViewHolder {

    public RelativeLayout accountLayout;
    public RelativeLayout moneyLayout;
    public ImageView avatarView;
    public TextView loginName;
    // Money textView
    public TextView money;
    final PersonFragment fragment;

    public AccountHeaderHolder(PersonFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        accountLayout = (RelativeLayout) itemView.findViewById(R.id.person_account_info);
        // Only the account area gets a click handler here; the money layout and money text are
        // looked up but get no listeners.
        accountLayout.setOnClickListener(new AccountInfoClickListener(this, fragment));
        moneyLayout = (RelativeLayout) itemView.findViewById(R.id.person_money_layout);
        avatarView = (ImageView) itemView.findViewById(R.id.person_avatar);
        loginName = (TextView) itemView.findViewById(R.id.person_login_name);
        money = (TextView) itemView.findViewById(R.id.person_money);
    }

}
