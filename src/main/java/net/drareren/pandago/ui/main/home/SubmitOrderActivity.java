/*
 * Collects an order form, charges its price through Alipay, and creates the order on the server
 * once payment succeeds. The submit button validates the form, stores price and weight, and locks
 * the button. It then posts a PlaceholderValue, whose background handler runs the blocking
 * PayTask.pay and posts a PayResultEvent. The main-thread handler either calls createOrder with a
 * SubmitOrderCallback or re-enables the button. When started with a "data" extra, the form is
 * prefilled from an activity, the price is locked and the minimum-price rule does not apply.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Map;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.model.PayResultEvent;
import net.drareren.pandago.model.navigation.PlaceholderValue;
import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AlipayHelper;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

public class SubmitOrderActivity extends BaseToolbarActivity implements View.OnClickListener {
    @Bind(R.id.submit_order_title)
    EditText mOrderTitle;
    @Bind(R.id.submit_order_note)
    EditText mOrderNote;
    @Bind(R.id.submit_order_weight)
    EditText mOrderWeight;
    @Bind(R.id.submit_order_location_start)
    EditText mOrderLocationStart;
    @Bind(R.id.submit_order_location_end)
    EditText mOrderLocationEnd;
    @Bind(R.id.submit_order_price)
    EditText mOrderPrice;
    @Bind(R.id.submit_order_add_photo_btn)
    TextView mAddPhotoBtn;
    @Bind(R.id.submit_order_submit_btn)
    Button mSubmitBtn;

    /**
     * Written by submitOrder and read later by the payment and order-creation handlers, so these
     * hold values only after a successful submit.
     */
    private float price;
    private float weight;
    /**
     * True when the form was prefilled from an activity. It switches off the minimum price and the
     * voice menu item.
     */
    boolean fromActivity;

    private void submitOrder() {
        if (validateForm()) {
            price = Float.parseFloat(mOrderPrice.getText().toString());
            weight = Float.parseFloat(mOrderWeight.getText().toString());
            // The button stays disabled until the payment result arrives, which keeps a second tap
            // from starting a second payment.
            mSubmitBtn.setText(R.string.msg_loading);
            mSubmitBtn.setEnabled(false);
            // Handled by onEventBackgroundThread, so the payment call does not block the main
            // thread.
            post(new PlaceholderValue());
        }
    }

    private boolean validateForm() {
        boolean valid = false;
        // Checks run in order: title, weight, destination and price must be filled in, while the
        // start location may be left blank. Then the price must be at least 2.0 unless
        // fromActivity is set, and the weight must not be negative. For example, a price of 1.5 on
        // a normal launch shows msg_min_price, and a weight of 0 passes.
        if (FormatUtils.anyEmpty(mOrderTitle, mOrderWeight, mOrderLocationEnd, mOrderPrice)) {
            Toast.makeText(this, R.string.msg_form_incomplete, Toast.LENGTH_SHORT).show();
        } else if(!fromActivity && FormatUtils.parseNumber(mOrderPrice.getText()) < 2.0f) {
            Toast.makeText(context, R.string.msg_min_price, Toast.LENGTH_SHORT).show();
        } else if (FormatUtils.parseNumber(mOrderWeight.getText()) < 0) {
            Toast.makeText(this, R.string.msg_form_incomplete, Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        mAddPhotoBtn.requestFocus();
        mSubmitBtn.setOnClickListener(this);

        // A "data" extra holds a serialized map that is turned into an Activities.Activity to
        // prefill the form.
        if(getIntent().hasExtra("data")) {
            Serializable serializable = getIntent().getSerializableExtra("data");
            Activities.Activity activity = new Activities.Activity((Map)serializable);
            mOrderTitle.setText(getString(R.string.title_activity_order));
            mOrderNote.setText(activity.getTitle());
            // A weight of "0" passes the non-negative check in validateForm.
            mOrderWeight.setText("0");
            mOrderLocationStart.setText(activity.getPlace());
            // The price is the transfer price, plus the activity price unless salesOff is true.
            // For example, a transfer price of 3 and a price of 20 give "23.0" when salesOff is
            // false, and "3.0" when it is true.
            float finalPrice = activity.getTransferPrice();
            if(!activity.salesOff()) {
                finalPrice += activity.getPrice();
            }
            mOrderPrice.setText("" + finalPrice);
            // Disabling the field keeps the user from changing the computed price before payment.
            mOrderPrice.setEnabled(false);
            fromActivity = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_order_submit_btn:
                DialogUtils.hideKeyboard(mOrderPrice);
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The voice action is offered only on a normal launch, not for activity orders.
        if(!fromActivity) {
            getMenuInflater().inflate(R.menu.menu_submit_order, menu);
        }
        return true;
    }

    public void onEventBackgroundThread(PlaceholderValue vaule) {
        // The price is sent as its float string, such as "23.0". PayTask.pay blocks until the
        // payment flow returns, which is why this handler runs on a background thread.
        String orderInfo = AlipayHelper.buildOrderInfo("" + price);
        String result = new PayTask(this).pay(orderInfo);
        postEvent(new PayResultEvent(result));
    }

    public void onEventMainThread(PayResultEvent event) {
        // Removing the event first keeps it from being delivered again at the next registerSticky
        // in onResume.
        EventBus.getDefault().removeStickyEvent(event);
        boolean success = NetUtils.handlePaymentResult(event.getResultStatus());
        AppUtils.trackEvent(this, event.toString());
        if (success) {
            GeoLocation location = App.getInstance().getGeoLocation();
            // The order carries the current time, the user id, the stored weight and price, the
            // form text and the app's current latitude and longitude.
            NetUtils.createOrderService().createOrder(AppUtils.getCurrentTimeMillis(),
                    AvatarUtils.getUserId(),
                    weight, price,
                    mOrderLocationStart.getText().toString(),
                    mOrderLocationEnd.getText().toString(),
                    mOrderTitle.getText().toString(),
                    mOrderNote.getText().toString(),
                    "" + location.latitude,
                    "" + location.longitude,
                    new SubmitOrderCallback(this));
        } else {
            // A failed or cancelled payment restores the button so the user can try again.
            mSubmitBtn.setText(R.string.btn_submit);
            mSubmitBtn.setEnabled(true);
        }
    }

    /**
     * Hands the new order to the home list as a sticky event; OrdersFragment picks it up when it
     * registers again on resume.
     */
    void onOrderCreated(Orders.Order order) {
        postEvent(order);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;
        switch (item.getItemId()) {
            // Returns RESULT_OK with openType 1, which HomeFragment's onActivityResult turns into
            // opening the voice recorder.
            case R.id.action_voice:
                DialogUtils.hideKeyboard(mOrderTitle);
                Intent intent = new Intent();
                intent.putExtra("openType", 1);
                setResult(RESULT_OK, intent);
                finish();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bus is unregistered while paused, for example while the payment screen is in front.
        // registerSticky in onResume then delivers any sticky event posted in the meantime.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }
}
