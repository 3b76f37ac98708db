/*
 * Shows a paged, swipe-refreshable list of activities. loadPageData grows the shared activities
 * list, seeding it from the cache on the first load, and asks the user service for data through
 * ActivityListCallback. getLoadMorePage supplies the last item's id as the next cursor.
 * bindActivityHolder draws each row: join button state, thumbnail, price with or without
 * strike-through, and the date, place and people lines. A row tap opens PlazaDetailActivity. A
 * join tap records pendingPosition, and pendingActivityId when paid, then either applies at once
 * or shows a confirm dialog. onActivityResult for request code 18 resolves an id from those fields
 * and calls applyActivity.
 */
package net.drareren.pandago.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.network.model.Activities;
import net.drareren.pandago.ui.RecyclerFragment;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.util.FormatUtils;
import net.drareren.pandago.util.NetUtils;

public class PlazaListFragment extends RecyclerFragment {
  /**
   * Created on the first loadPageData call; the holders index it with adapter positions and the
   * list callbacks receive this fragment.
   */
  List<Activities.Activity> activities;
  /**
   * Set only by a holder's join click; -1 means no row is pending.
   */
  int pendingPosition = -1;
  /**
   * Set only on the paid join path, so after a free join it can still be -1.
   */
  int pendingActivityId = -1;
  /**
   * Created once on first use by getDateFormat and reused for every row.
   */
  private SimpleDateFormat dateFormat;

  /**
   * Applied is checked before the time, so an applied row shows "joined" even after its time has
   * passed. The button text is left as it was only when parsing fails.
   */
  private void bindActivityHolder(ActivityViewHolder holder, int position) {
    Activities.Activity activity = activities.get(position);

    if (activity.isApplied()) {
      holder.joinBtn.setText(R.string.btn_joined);
      holder.joinBtn.setEnabled(false);
    } else {
      try {
        Date date = getDateFormat().parse(activity.getTimestamp(activity.getTime()) + ":00");
        Date current = Calendar.getInstance().getTime();
        if (current.after(date)) {
          holder.joinBtn.setText(R.string.btn_out_date);
          holder.joinBtn.setEnabled(false);
        } else {
          holder.joinBtn.setText(R.string.btn_join_now);
          holder.joinBtn.setEnabled(true);
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    // path stays null when there are no pictures or the first one is null. The fallback below then
    // loads the background colour, so a reused row does not keep the previous row's image.
    String path = null;
    List<String> pictures = activity.getPictures();
    if (pictures != null && !pictures.isEmpty()) {
      path = pictures.get(0);
      if (path != null) {
        path = FormatUtils.thumbnailUrl(activity.getActivityId(), path);
        AppUtils.getPicasso().load(path).placeholder(R.color.app_background)
          .error(R.color.app_background)
          .into(holder.imageView);
      }
    }

    if (path == null) {
      AppUtils.getPicasso()
        .load(R.color.app_background)
        .placeholder(R.color.app_background)
        .error(R.color.app_background)
        .into(holder.imageView);
    }

    holder.titleText.setText(activity.getTitle());
    holder.moneyText.setText(FormatUtils.formatNumber(activity.getPrice()));
    if (activity.salesOff()) {
      // Strike through the price when sales are off
      DialogUtils.strikeThrough(holder.moneyText);
    } else {
      // Rows are reused, so the strike-through flag must be cleared explicitly or a row that
      // earlier showed a sales-off price would stay struck through.
      holder.moneyText.setPaintFlags(holder.moneyText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    holder.dateText.setText(this.getString(R.string.title_activity_date) + activity.getDate());
    holder.locationText.setText(this.getString(R.string.title_activity_location) + activity.getPlace());
    holder.peopleText.setText(this.getString(R.string.title_activity_people) + activity.getPeople() + "人");
  }

  private SimpleDateFormat getDateFormat() {
    if (dateFormat == null) {
      dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
    return dateFormat;
  }

  void applyActivity(int activityId) {
    NetUtils.createUserService().applyActivity(activityId, AvatarUtils.getUserId(), new JoinActivityCallback(this));
  }

  /**
   * Returns the id of the last item as the cursor; with 20 items that is activities.get(19).
   * Returns -1 when the list is null or empty, the same value as getFirstPage.
   */
  @Override protected int getLoadMorePage() {
    if (activities == null || activities.isEmpty()) {
      return -1;
    }
    return activities.get(getItemCount() - 1).getActivityId();
  }

  @Override protected int getFirstPage() {
    return -1;
  }

  /**
   * Only view type 0 gets a holder; getItemViewType always returns 0, so the null default is never
   * returned.
   */
  @Override protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    if (viewType == 0) {
      View itemView =
        getInflater().inflate(R.layout.list_item_activity, parent, false);
      holder = new ActivityViewHolder(this, itemView);
    }
    return holder;
  }

  /**
   * The id comes from the "id" extra, which defaults to pendingActivityId. If it is still -1, the
   * id is taken from the activity at pendingPosition. With no extra, pendingActivityId -1 and
   * pendingPosition 3, the id is activities.get(3).getActivityId(). If neither source exists, a
   * toast is shown, an "activity_failed" event is tracked and nothing is sent.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == 18) {
      int activityId = pendingActivityId;
      if (data != null) {
        activityId = data.getIntExtra("id", pendingActivityId);
      }
      if (activityId == -1) {
        // activityId is required
        if (pendingPosition > -1 && activities != null) {
          activityId = activities.get(pendingPosition).getActivityId();
        } else {
          Toast.makeText(getAppContext(), R.string.msg_bad_exception, Toast.LENGTH_SHORT).show();
          AppUtils.trackEvent(getAppContext(), "activity_failed");
          return;
        }
      }
      applyActivity(activityId);
    }
  }

  @Override protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ActivityViewHolder) {
      bindActivityHolder((ActivityViewHolder) holder, position);
    }
  }

  @Override protected int getItemCount() {
    if (activities == null) {
      return 0;
    }
    return activities.size();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Set before super so they are in place when the base class's onCreate picks the layout.
    setSwipeEnabled(true);
    setPendingLoad(true);
    super.onCreate(savedInstanceState);
  }

  /**
   * The cache is added only for page 1 before the first load completes. For page 0 the request
   * size covers the rows already shown, clamped to between 20 and 100: 5 rows ask for 20, 45 for
   * 45, and 130 for 100. The request is sent with getCurrentPage() rather than page; page goes to
   * the callback.
   */
  @Override protected void loadPageData(int page) {
    if (activities == null) {
      activities = new ArrayList<>();
    }

    if (page == 1 && !isLoaded()) {
      List<Activities.Activity> cachedActivities = NetUtils.loadCachedActivities();
      if (cachedActivities != null && !cachedActivities.isEmpty()) {
        activities.addAll(cachedActivities);
      }
    }

    int num = 20;
    if (page == 0) {
      // Refresh data, fetch all data we've had (at most 100)
      int size = activities.size();
      if (size > 20) {
        if (size > 100) {
          size = 100;
        }
      } else {
        size = 20;
      }
      num = size;
    }

    NetUtils.createUserService().getActivity(getCurrentPage(), 1, num, AvatarUtils.getUserId(),
      new ActivityListCallback(this, page));
  }

  @Override protected int getItemViewType(int position) {
    return 0;
  }

  /**
   * Keeps the owning fragment so its click handlers can read activities and set the pending
   * fields.
   */
  static class ActivityViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.activity_title) TextView titleText;
    @Bind(R.id.activity_money) TextView moneyText;
    @Bind(R.id.activity_date) TextView dateText;
    @Bind(R.id.activity_location) TextView locationText;
    @Bind(R.id.activity_people) TextView peopleText;
    @Bind(R.id.activity_join_btn) TextView joinBtn;
    @Bind(R.id.activity_picture) ImageView imageView;
    @Bind(R.id.activity_layout) LinearLayout itemLayout;

    final PlazaListFragment fragment;

    ActivityViewHolder(PlazaListFragment plazaListFragment, View view) {
      super(view);
      fragment = plazaListFragment;
      ButterKnife.bind(this, view);
    }

    /**
     * A value of -1 from getAdapterPosition() ignores the click; otherwise the same value indexes
     * fragment.activities.
     */
    @OnClick(R.id.activity_layout) public void onCardClick(View view) {
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      // PlazaDetailActivity reads this extra with getSerializableExtra and casts it to Map, so the
      // object put here must satisfy both.
      Intent i = new Intent(fragment.getAppContext(), PlazaDetailActivity.class);
      i.putExtra("data", fragment.activities.get(getAdapterPosition()));
      fragment.startActivity(i);
    }

    /**
     * A click with no adapter position, or while AppUtils.requireLogin returns true, is dropped.
     * On the paid path both pending fields are stored, so onActivityResult can still find the id
     * when the result carries no "id" extra.
     */
    @OnClick(R.id.activity_join_btn) public void onJoinClick(View view) {
      int pos = getAdapterPosition();
      if (pos == RecyclerView.NO_POSITION) {
        return;
      }

      if (AppUtils.requireLogin(fragment.getAppContext(), 11)) {
        return;
      }

      Activities.Activity activity = fragment.activities.get(pos);
      if (activity.isApplied()) {
        Toast.makeText(fragment.getAppContext(), R.string.msg_join_activity_already, Toast.LENGTH_SHORT).show();
      } else {
        // The total is computed as on the detail screen. A free join sends the request at once;
        // its row is the pending position the reply marks as applied.
        float totalPrice = activity.salesOff() ? 0 : activity.getPrice();
        totalPrice += activity.getTransferPrice();
        if (totalPrice == 0) {
          fragment.pendingPosition = pos;
          fragment.applyActivity(activity.getActivityId());
        } else {
          fragment.pendingPosition = pos;
          fragment.pendingActivityId = activity.getActivityId();
          DialogUtils.confirmDialog(fragment.getAppContext(), fragment.getString(R.string.title_alert),
              fragment.getString(R.string.title_activity_pay, totalPrice))
              .callback(new PlazaOrderDialogCallback(fragment, activity))
              .build()
              .show();
        }
      }
    }
  }
}
