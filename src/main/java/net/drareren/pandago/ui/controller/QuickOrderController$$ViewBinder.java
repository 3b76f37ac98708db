/*
 * Connects a QuickOrderController to its order card views. bind looks up the card, its title and
 * price texts and the clickable layout by id and stores each in the controller's field, and unbind
 * nulls them again. No listeners are set here; the controller adds its own click listener to the
 * layout after binding. Each lookup throws if its id is missing from the layout.
 */
package net.drareren.pandago.ui.controller;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import net.drareren.pandago.R;

public class QuickOrderController$$ViewBinder<T extends QuickOrderController> implements ViewBinder<T> {
    @Override public void bind(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.message_list_order_card, "field 'mOrderCard'");
        target.mOrderCard = finder.castView(view, R.id.message_list_order_card, "field 'mOrderCard'");
        view = finder.findRequiredView(source, R.id.message_list_order_text, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.message_list_order_text, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.message_list_order_money, "field 'mMoneyText'");
        target.mMoneyText = finder.castView(view, R.id.message_list_order_money, "field 'mMoneyText'");
        view = finder.findRequiredView(source, R.id.message_list_order_layout, "field 'mLayout'");
        target.mLayout = finder.castView(view, R.id.message_list_order_layout, "field 'mLayout'");
    }

    @Override public void unbind(T target) {
        target.mOrderCard = null;
        target.mTitleText = null;
        target.mMoneyText = null;
        target.mLayout = null;
    }
}
