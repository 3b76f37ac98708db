/*
 * ButterKnife view binder for SubmitOrderActivity, reached through the ButterKnife.bind(this) call
 * in initViews. bind looks up each of the eight @Bind fields by its view id in the source and
 * casts it to the field's type. unbind sets all eight fields back to null.
 */
package net.drareren.pandago.ui.main.home;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.drareren.pandago.R;

public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the id is missing from the layout, and the field name in its
        // message identifies which binding broke. castView uses the same name when the view has
        // the wrong type, so every id here must exist in activity_submit_order with a matching
        // view class.
        target.mOrderTitle = finder.castView(finder.findRequiredView(source, R.id.submit_order_title, "field 'mOrderTitle'"), R.id.submit_order_title, "field 'mOrderTitle'");
        target.mOrderNote = finder.castView(finder.findRequiredView(source, R.id.submit_order_note, "field 'mOrderNote'"), R.id.submit_order_note, "field 'mOrderNote'");
        target.mOrderWeight = finder.castView(finder.findRequiredView(source, R.id.submit_order_weight, "field 'mOrderWeight'"), R.id.submit_order_weight, "field 'mOrderWeight'");
        target.mOrderLocationStart = finder.castView(finder.findRequiredView(source, R.id.submit_order_location_start, "field 'mOrderLocationStart'"), R.id.submit_order_location_start, "field 'mOrderLocationStart'");
        target.mOrderLocationEnd = finder.castView(finder.findRequiredView(source, R.id.submit_order_location_end, "field 'mOrderLocationEnd'"), R.id.submit_order_location_end, "field 'mOrderLocationEnd'");
        target.mOrderPrice = finder.castView(finder.findRequiredView(source, R.id.submit_order_price, "field 'mOrderPrice'"), R.id.submit_order_price, "field 'mOrderPrice'");
        target.mAddPhotoBtn = finder.castView(finder.findRequiredView(source, R.id.submit_order_add_photo_btn, "field 'mAddPhotoBtn'"), R.id.submit_order_add_photo_btn, "field 'mAddPhotoBtn'");
        target.mSubmitBtn = finder.castView(finder.findRequiredView(source, R.id.submit_order_submit_btn, "field 'mSubmitBtn'"), R.id.submit_order_submit_btn, "field 'mSubmitBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views after unbinding.
        target.mOrderTitle = null;
        target.mOrderNote = null;
        target.mOrderWeight = null;
        target.mOrderLocationStart = null;
        target.mOrderLocationEnd = null;
        target.mOrderPrice = null;
        target.mAddPhotoBtn = null;
        target.mSubmitBtn = null;

    }
}
