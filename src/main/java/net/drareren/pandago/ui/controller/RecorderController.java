/*
 * Runs the voice order flow from a bottom popup. showAt registers on the EventBus, builds the
 * popup once, dims the window and shows it. Recording starts a background AudioRecorder and a
 * one-second timer, and stopping either rejects a clip of one second or less or opens a dialog
 * that asks for a price. Payment and publishing are chained through sticky events: a
 * PlaceholderValue starts payment on a background thread, the result comes back as a
 * PayResultEvent, and on success the voice file, price and length are sent as a new order.
 */
package net.drareren.pandago.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.audio.AudioPlayer;
import net.drareren.pandago.audio.AudioRecorder;
import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.model.PayResultEvent;
import net.drareren.pandago.model.navigation.BooleanValue;
import net.drareren.pandago.model.navigation.IntValue;
import net.drareren.pandago.model.navigation.PlaceholderValue;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.main.home.SubmitOrderActivity;
import net.drareren.pandago.util.AlipayHelper;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.NetUtils;

import retrofit.mime.TypedFile;

public class RecorderController extends BaseController
        implements View.OnClickListener {

    @Bind(R.id.voice_panel_title)
    TextView mVoicePanelTitle;

    @Bind(R.id.voice_panel_text_switch)
    ImageView mVoicePanelSwitchBtn;

    @Bind(R.id.voice_panel_top_bar)
    FrameLayout mVoicePanelTopBar;

    @Bind(R.id.voice_panel_speak_btn)
    ImageButton mVoicePanelSpeakBtn;

    @Bind(R.id.voice_order_press_hint)
    TextView mVoiceOrderPressHint;

    /**
     * Static, so one handler is shared by every RecorderController; it is created on the first
     * timer start and set to null by any instance's onDestroy.
     */
    static Handler handler;
    AudioRecorder recorder;
    AudioPlayer player;
    /**
     * Holds the pending tick so cancelTimer can remove it; it is null when no timer is running.
     */
    private Runnable timerRunnable;
    private PopupWindow popupWindow;
    MaterialDialog dialog;
    EditText priceInput;
    private ImageView playButton;
    private int redColor;
    private int blueColor;
    int blueDarkColor;
    private String normalText;
    private String cancelText;
    ValueAnimator backgroundAnimator;
    /**
     * Reset to 0 by startTimer; stopRecording treats 1 or less as too short, and the value is
     * shown in the dialog and sent as the order's length.
     */
    int recordSeconds;
    /**
     * Set when the recorder reports an error and cleared in onStart.
     */
    boolean recordFailed = false;

    /**
     * Colors and the two title strings are read once here; the panel views are not bound until
     * initPopup runs on the first showAt.
     */
    public RecorderController(View view) {
        super(view);
        Resources resources = getContext().getResources();
        blueColor = resources.getColor(R.color.blue);
        blueDarkColor = resources.getColor(R.color.blue_dark);
        redColor = resources.getColor(R.color.red);
        cancelText = resources.getString(R.string.title_order_voice_cancel);
        normalText = resources.getString(R.string.title_order_voice);
    }

    /**
     * The context must be an Activity because its window's alpha is changed; showAt passes 0.6 to
     * dim the screen behind the popup.
     */
    void setWindowAlpha(float alpha) {
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    void updateStatus(int status) {
        // Any running color animation is stopped first, so it cannot keep overwriting the
        // background that a later state sets.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        // Status 1 gives the recording look, 0 the idle look and -1 the error look; any other
        // value only stops the animation.
        if (status == 1) {
            Vibrator vibrator = (Vibrator) getContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern is a 0 ms delay followed by a 100 ms buzz, and -1 plays it once without
            // repeating.
            vibrator.vibrate(new long[]{0, 100}, -1);

            // The top bar's background goes from blue to dark blue over 1000 ms and back,
            // repeating until the next updateStatus cancels it; ArgbEvaluator blends the colors
            // channel by channel rather than as plain integers.
            backgroundAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(mVoicePanelTopBar, "backgroundColor",
                    new int[]{ blueColor, blueDarkColor });
            backgroundAnimator.setDuration(1000L);
            backgroundAnimator.setEvaluator(new com.nineoldandroids.animation.ArgbEvaluator());
            backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
            backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
            backgroundAnimator.start();

            mVoicePanelTitle.setTextColor(Color.WHITE);
            mVoicePanelTitle.setText(cancelText);
            mVoicePanelSwitchBtn.setVisibility(View.GONE);
            mVoicePanelSpeakBtn.setImageResource(R.drawable.ic_speak_pressed);
            mVoiceOrderPressHint.setText(R.string.msg_loading);
        } else if (status == 0) {
            mVoicePanelTopBar.setBackgroundColor(Color.WHITE);
            mVoicePanelTitle.setTextColor(Color.BLACK);
            mVoicePanelTitle.setText(normalText);
            mVoicePanelSwitchBtn.setVisibility(View.VISIBLE);
            mVoicePanelSpeakBtn.setImageResource(R.drawable.ic_speak_normal);
            mVoiceOrderPressHint.setText(R.string.hint_voice_order_press);
        } else if (status == -1) {
            mVoicePanelTopBar.setBackgroundColor(redColor);
            mVoicePanelTitle.setTextColor(Color.BLACK);
            mVoicePanelTitle.setText(normalText);
            mVoicePanelSwitchBtn.setVisibility(View.GONE);
            mVoicePanelSpeakBtn.setImageResource(R.drawable.ic_speak_normal);
            mVoiceOrderPressHint.setText(R.string.hint_voice_order_press);
        }
    }

    /**
     * Built once, on the first showAt; binding the fields to this inflated view is what makes the
     * panel views usable. The popup is focusable and full width.
     */
    private void initPopup() {
        View view = View.inflate(getContext(), R.layout.view_voice_order, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ButterKnife.bind(this, view);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new RecorderPopupDismissListener(this));
        mVoicePanelSwitchBtn.setOnClickListener(this);
        mVoicePanelSpeakBtn.setOnTouchListener(new RecorderTouchListener(this));
    }

    /**
     * The recorder runs on its own thread and writes under the voice directory; the timer starts
     * right after recording is switched on.
     */
    final void startRecording() {
        recorder = new AudioRecorder(AppUtils.getVoiceDir().getPath());
        new Thread(recorder).start();
        recorder.setRecording(true);
        startTimer();
    }

    final void stopRecording() {
        recorder.setRecording(false);
        // Example: stopping at recordSeconds 1 resets the panel to idle with a too-short toast,
        // while 2 or more opens the confirm dialog; the timer is cancelled on both paths.
        if (recordSeconds <= 1) {
            updateStatus(0);
            Toast.makeText(getContext(), R.string.msg_speak_too_short, Toast.LENGTH_SHORT).show();
        } else {
            showConfirmDialog();
        }
        cancelTimer();
    }

    /**
     * Repeated calls, or calls with no timer running, do nothing, because timerRunnable is nulled
     * after it is removed.
     */
    final void cancelTimer() {
        if (timerRunnable != null && handler != null) {
            handler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }
    }

    private void startTimer() {
        mVoiceOrderPressHint
                .setText(
                        getContext().getString(
                                R.string.hint_voice_order_press_recording, "0s"));
        recordSeconds = 0;
        // new Handler() binds to the looper of the calling thread, so the first start must come
        // from a thread that has a looper, such as the main thread.
        if (handler == null) {
            handler = new Handler();
        }
        // The first tick is posted 1000 ms later, and the runnable is kept so cancelTimer can
        // remove it.
        handler.postDelayed(timerRunnable = new RecorderTickRunnable(this), 1000);
    }

    private void showConfirmDialog() {
        // Hiding the popup first resets the panel to idle and dismisses it before the dialog
        // appears.
        hidePopup();
        // The dialog is built once and reused; the play button and the price box are found only on
        // this first build.
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(getContext())
                    .title(normalText)
                    .customView(R.layout.view_voice_order_confirm, false)
                    .positiveText(R.string.btn_submit)
                    .negativeText(R.string.btn_cancel)
                    .callback(new PriceInputDialogCallback(this))
                    .dismissListener(new RecorderDismissListener(this))
                    .build();
            View view = dialog.getCustomView();
            TextView voiceLengthText = ButterKnife.findById(view, R.id.order_confirm_voice_length);
            playButton = ButterKnife.findById(view, R.id.order_confirm_play_btn);
            priceInput = ButterKnife.findById(view, R.id.order_confirm_price);
            playButton.setOnClickListener(this);
            // Example: after five seconds the length string is formatted with "5".
            voiceLengthText.setText(getContext().getString(R.string.title_voice_length, "" + recordSeconds));
        } else {
            TextView voiceLengthText = ButterKnife.findById(dialog.getCustomView(), R.id.order_confirm_voice_length);
            voiceLengthText.setText(getContext().getString(R.string.title_voice_length, "" + recordSeconds));
            priceInput.setText("");
        }
        dialog.show();
    }

    private void hidePopup() {
        // popupWindow must already exist; releaseRecorder checks for it before calling this.
        updateStatus(0);
        popupWindow.dismiss();
    }

    public void showAt(View view) {
        EventBus bus = EventBus.getDefault();
        // Sticky registration delivers any sticky event still held, such as a pay result, as soon
        // as the controller registers.
        if (!bus.isRegistered(this)) {
            bus.registerSticky(this);
        }
        if (popupWindow == null) {
            initPopup();
        }
        setWindowAlpha(.6f);
        updateStatus(0);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onStart() {
        // Each start clears the failure flag and registers again, since onPause unregisters.
        recordFailed = false;
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.registerSticky(this);
        }
    }

    @Override
    public void onDestroy() {
        // releaseRecorder runs before unbind because hiding the popup calls updateStatus, which
        // uses the bound views.
        releaseRecorder();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        player = null;
        handler = null;
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        clearContext();
    }

    @Override
    public void onPause() {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    /**
     * Dismisses the popup if it was built and drops it so the next showAt builds a new one, then
     * drops the recorder reference.
     */
    public void releaseRecorder() {
        if (popupWindow != null) {
            hidePopup();
            popupWindow = null;
        }
        recorder = null;
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching to text entry drops the popup and opens SubmitOrderActivity with request
            // code 15, as the add menu does, so its voice action brings the recorder back.
            case R.id.voice_panel_text_switch:
                releaseRecorder();
                Intent intent = new Intent(getContext(), SubmitOrderActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, 15);
                break;
            case R.id.order_confirm_play_btn:
                // The button's selected state tracks playback: when unselected it starts a new
                // player on the voice directory, and when selected it stops playback if the player
                // is still playing.
                if (!v.isSelected()) {
                    player = new AudioPlayer(AppUtils.getVoiceDir().getPath());
                    player.play();
                    v.setSelected(true);
                } else {
                    if (player != null && player.isPlaying()) {
                        player.stop();
                    }
                    v.setSelected(false);
                }
                break;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventBackgroundThread(PlaceholderValue pay) {
        // The trigger is removed first so that a later sticky registration does not start a second
        // payment.
        EventBus.getDefault().removeStickyEvent(pay);

        // Runs on an EventBus background thread; the payment call receives the amount typed in the
        // confirm dialog and returns a result string.
        String response = AlipayHelper.pay2((Activity) getContext(), priceInput.getText().toString());
        // The result is posted as a sticky event, so the main-thread handler still gets it if the
        // controller was unregistered during payment.
        EventBus.getDefault().postSticky(new PayResultEvent(response));
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(BooleanValue stop) {
        // stop playback and reset the play button
        if (stop.value) {
            if (player != null) {
                player.stop();
                player = null;
            }
            if (dialog != null && dialog.isShowing()) {
                // The play button is reset only while the dialog is showing.
                playButton.setSelected(false);
            }
        }
        // The sticky event is removed in every case, so a false value is consumed too.
        EventBus.getDefault().removeStickyEvent(stop);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(IntValue error) {
        // Recording and the timer stop for any error code, but only -1, -2 and -3 add a toast.
        recordFailed = true;
        recorder.setRecording(false);
        cancelTimer();
        updateStatus(-1);
        if (error.value == -1) {
            // init failed
            Toast.makeText(getContext(), R.string.msg_recorder_init_failed, Toast.LENGTH_LONG).show();
        } else if (error.value == -2) {
            // invalid operation
            Toast.makeText(getContext(), R.string.msg_recorder_invalid_operation, Toast.LENGTH_SHORT).show();
        } else if (error.value == -3) {
            // bad value
            Toast.makeText(getContext(), R.string.msg_recorder_bad_value, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(PayResultEvent result) {
        // The event is consumed before it is handled, so a re-registration does not process the
        // same result twice.
        EventBus.getDefault().removeStickyEvent(result);
        final boolean success = NetUtils.handlePaymentResult(result.getResultStatus());
        AppUtils.trackEvent(getContext(), result.toString());

        // On failure nothing else happens and the controller stays registered.
        if (success) {
            // pay success, create order
            GeoLocation geoLocation = App.getInstance().getGeoLocation();
            // The price text is parsed again here, so "12.5" becomes 12.5f, and Float.parseFloat
            // throws on text that is not a number. The voice directory is uploaded as an audio/ogg
            // file together with the location, the user id and recordSeconds.
            NetUtils.createOrderService().createVoiceOrder(AppUtils.getCurrentTimeMillis(),
                    AvatarUtils.getUserId(),
                    geoLocation.latitude + "",
                    geoLocation.longitude + "",
                    Float.parseFloat(priceInput.getText().toString()),
                    recordSeconds,
                    new TypedFile("audio/ogg", AppUtils.getVoiceDir()),
                    new OrderPublishCallback(this));
            // After a successful payment the controller unregisters, so no pay or recorder events
            // reach it until onStart or showAt registers it again.
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Hands the new voice order to the home list as a sticky event, as the text order form does.
     */
    void onOrderPublished(Orders.Order order) {
        postEvent(order);
    }
}
