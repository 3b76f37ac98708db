/*
 * Shows one activity received as a Map in the intent's "data" extra: a picture gallery, title,
 * date, place and people lines, price, transfer price, detail text and a join button. The activity
 * and activityId fields are the shared state; initViews builds them from the intent, or
 * onActivityResult builds them from the result when they are still missing. A join starts from
 * onJoinClick, either at once for a zero total or through a confirm dialog. It can also start from
 * onActivityResult with request code 18. Every path ends in applyActivity, which sends activityId
 * and the user id to the user service with PlazaDetailJoinCallback.
 */
package net.drareren.pandago.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.ui.BaseToolbarActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

public class PlazaDetailActivity extends BaseToolbarActivity {
  @Bind(R.id.plaza_gallery_pager) ViewPager mGalleryPager;
  @Bind(R.id.plaza_detail_title) TextView mTitleText;
  @Bind(R.id.plaza_detail_info) TextView mInfoText;
  @Bind(R.id.plaza_detail_money) TextView mMoneyText;
  @Bind(R.id.plaza_detail_transfer_money) TextView mTransferPriceText;
  @Bind(R.id.plaza_detail_join_btn) Button mJoinBtn;
  @Bind(R.id.plaza_detail_content) TextView mDetailText;
  /**
   * Null until initViews or onActivityResult builds it; setupGallery and onJoinClick both return
   * early while it is null.
   */
  PlazaImagePagerAdapter galleryAdapter;
  Activities.Activity activity;
  /**
   * Copied from activity when activity is built, because applyActivity reads only this field.
   */
  int activityId;

  /**
   * Needs a non-null activity. The info text is three labelled lines joined by newlines: date,
   * place, then people.
   */
  private void bindActivityInfo() {
    mTitleText.setText(activity.getTitle());
    String info =
      getString(R.string.title_activity_date) + activity.getDate() + "\n" +
        getString(R.string.title_activity_location) + activity.getPlace() + "\n" +
        getString(R.string.title_activity_people) + activity.getPeople();
    mInfoText.setText(info);
    mMoneyText.setText(
      FormatUtils.formatNumber(activity.getPrice()));
    if (activity.salesOff()) {
      // Strike through the price when sales are off
      DialogUtils.strikeThrough(mMoneyText);
    }

    // The transfer price is passed as a format argument to the string resource rather than
    // concatenated.
    mTransferPriceText.setText(
      getString(R.string.title_activities_transfer_price, activity.getTransferPrice()));

    updateJoinButton();
  }

  /**
   * The past-time check comes first, so an expired activity shows the out-of-date label even when
   * already applied. The ":00" supplies the seconds the pattern expects, so the timestamp must end
   * in minutes. If parsing fails, the button keeps its current text and enabled state.
   */
  void updateJoinButton() {
    try {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      Date date = dateFormat.parse(activity.getTimestamp(activity.getTime()) + ":00");
      Date current = Calendar.getInstance().getTime();
      if (current.after(date)) {
        mJoinBtn.setText(R.string.btn_out_date);
        mJoinBtn.setEnabled(false);
      } else if (activity.isApplied()){
        mJoinBtn.setText(R.string.btn_joined);
        mJoinBtn.setEnabled(false);
      } else {
        mJoinBtn.setText(R.string.btn_join_now);
        mJoinBtn.setEnabled(true);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  /**
   * With no pictures the pager gets no adapter and no listener. Otherwise PlazaLoadImageRunnable
   * is posted to the pager's queue, so it runs after the current UI work, with the adapter already
   * set.
   */
  private void setupGallery() {
    if (activity == null) {
      return;
    }

    List<String> images = activity.getPictures();
    if (images == null || images.isEmpty()) {
      return;
    }

    galleryAdapter = new PlazaImagePagerAdapter(this, images);
    mGalleryPager.setAdapter(galleryAdapter);

    mGalleryPager.addOnPageChangeListener(new PlazaDetailPageListener(this));

    // Keeps up to two pages on each side of the current one alive in the ViewPager.
    mGalleryPager.setOffscreenPageLimit(2);

    mGalleryPager.post(new PlazaLoadImageRunnable(this));
  }

  /**
   * Without a "data" extra nothing is filled and activity stays null, so join clicks do nothing.
   * activityId is set before the views are filled, and the gallery is set up before the text.
   */
  @Override protected void initViews() {
    ButterKnife.bind(this);
    if (getIntent().hasExtra("data")) {
      Serializable data = getIntent().getSerializableExtra("data");
      activity = new Activities.Activity((Map) data);
      activityId = activity.getActivityId();

      setupGallery();
      bindActivityInfo();
      mDetailText.setText(activity.getDetail());
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 18 with RESULT_OK sends the join. If activity is null it is
    // rebuilt from the result's "data" extra, so data must then be non-null.
    if (resultCode == RESULT_OK && requestCode == 18) {
      if (activity == null) {
        activity = new Activities.Activity((Map) data.getSerializableExtra("data"));
        activityId = activity.getActivityId();
      }
      applyActivity();
    }
  }

  /**
   * Uses the activityId field, so callers must have set it first.
   */
  void applyActivity() {
    NetUtils.createUserService().applyActivity(activityId, AvatarUtils.getUserId(), new PlazaDetailJoinCallback(this));
  }

  /**
   * Only sets the layout; ButterKnife.bind in initViews needs this layout in place to find the
   * views.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_plaza_detail);
  }

  /**
   * When AppUtils.requireLogin returns true the click ends there. The price counts only when sales
   * are on. For example, price 50 with transfer 10 gives 60 and a confirm dialog, while sales off
   * with transfer 0 gives 0.
   */
  @OnClick(R.id.plaza_detail_join_btn) public void onJoinClick(View view) {
    if (activity == null) {
      return;
    }

    if (AppUtils.requireLogin(this, 11)) {
      return;
    }

    if (activity.isApplied()) {
      Toast.makeText(this, R.string.msg_join_activity_already, Toast.LENGTH_SHORT).show();
    } else {
      float totalPrice = activity.salesOff() ? 0 : activity.getPrice();
      totalPrice += activity.getTransferPrice();
      // A total of exactly 0 is joined at once, with no dialog.
      if (totalPrice == 0) {
        applyActivity();
      } else {
        DialogUtils.confirmDialog(this, getString(R.string.title_alert),
          getString(R.string.title_activity_pay, totalPrice))
          .callback(new SubmitOrderDialogCallback(this))
          .build()
          .show();
      }
    }
  }
}
