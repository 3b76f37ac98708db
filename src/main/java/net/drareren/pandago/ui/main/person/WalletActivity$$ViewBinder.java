/*
 * Fills WalletActivity's balance text field by finding the required wallet_money view, and clears
 * that field again on unbind.
 */
package net.drareren.pandago.ui.main.person;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.wallet_money, "field 'mMoneyText'");
  }

  @Override public void unbind(T target) {
    target.mMoneyText = null;
  }
}
