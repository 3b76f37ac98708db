/*
 * Static helpers shared across the app: building the photo-picker dialog, naming scratch files in
 * the cache folder, merging order data into one OrderInfo, and reading or updating a user's
 * UserInstallation record. Each installation helper runs a background AVQuery by userId and passes
 * the result to a FindCallback class in this package. That work finishes later in the callback,
 * not before the method returns. The other helpers handle login gating, helper authorization,
 * version lookup, date checks and level-to-icon mapping. Most of them read shared state from the
 * App singleton or SettingsStore.
 */
package net.drareren.pandago;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVQuery;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.msg.handler.MessageCallback;
import net.drareren.pandago.network.model.FieldBody;
import net.drareren.pandago.network.model.Orders;
import net.drareren.pandago.ui.account.LoginActivity;
import net.drareren.pandago.util.AvatarUtils;
import net.drareren.pandago.util.DialogUtils;
import net.drareren.pandago.widget.AuthRequiredDialogCallback;

public class AppUtils {

    /**
     * The dialog is built but not shown, so the caller must call show(). PicChoiceListener treats
     * item index 0 as camera and any other index as gallery, so the order of
     * R.array.choose_pic_list matters.
     */
    public static MaterialDialog showPhotoPickerDialog(Context context, boolean withCrop) {
        return new MaterialDialog.Builder(context).title(R.string.title_choose_pic)
                .items(R.array.choose_pic_list)
                .itemsColor(context.getResources().getColor(R.color.red))
                .itemsCallback(new PicChoiceListener(withCrop, context)).build();
    }

    /**
     * getExternalCacheDir returns null when shared storage is unavailable, so this falls back to
     * the internal cache. Every temp-file helper below resolves through here, so the same name can
     * end up in either folder on different calls.
     */
    public static File getCacheFolder() {
        File externalCacheDir = App.getInstance().getExternalCacheDir();
        if (externalCacheDir == null) {
            return App.getInstance().getCacheDir();
        }
        return externalCacheDir;
    }

    /**
     * This name is fixed, as in getFullPhotoFile and getCropAvatarFile, so each call returns the
     * same path and a new file replaces the previous one.
     */
    public static File getTmpAvatarFile() {
        return new File(getCacheFolder(), "tmpAvatar");
    }

    public static File getTmpPhotoFile() {
        // The suffix is the first int from a Random seeded with the current millis. Two calls in
        // the same millisecond get the same seed, and therefore the same name.
        return new File(getCacheFolder(), "tmpPhoto" + new Random(getCurrentTimeMillis()).nextInt());
    }

    public static File getFullPhotoFile() {
        return new File(getCacheFolder(), "fullPhoto");
    }

    public static File getCropAvatarFile() {
        return new File(getCacheFolder(), "cropAvatar");
    }

    /**
     * The index is appended directly to the name: i = 3 gives tmpVoice3. That file sits beside the
     * tmpVoice path returned by getVoiceDir, not inside it.
     */
    public static File getVoiceFile(int i) {
        return new File(getCacheFolder(), "tmpVoice" + i);
    }

    public static File getVoiceDir() {
        return new File(getCacheFolder(), "tmpVoice");
    }

    /**
     * The order's distance is written into the OrderData that getOrderData returns, where the
     * other overload reads it back under "distance".
     */
    public static Orders.OrderInfo buildOrderInfo(Orders.Order order) {
        final Orders.OrderData d = order.getOrderData();
        d.putInt("distance", order.getDistance());
        return buildOrderInfo(d);
    }

    /**
     * Order info fields go in first, then extra info fields, then user info. After the merges,
     * model, pk and distance are set explicitly.
     */
    public static Orders.OrderInfo buildOrderInfo(Orders.OrderData orderData) {
        FieldBody<Orders.OrderInfo> extraInfo = orderData.getExtraInfo();
        Orders.OrderInfo orderInfo = new Orders.OrderInfo(orderData.getOrderInfo().getFields());
        orderInfo.putAll(orderData.getExtraInfo().getFields());
        orderInfo.putAll(orderData.getUserInfo());
        orderInfo.putString("model", extraInfo.getModel());
        orderInfo.putInt("pk", extraInfo.getPk());
        orderInfo.putInt("distance", orderData.getInt("distance"));
        return orderInfo;
    }

    /**
     * The null callback is checked by InstallationLoadCallback, so the load and save still run but
     * nothing is notified.
     */
    public static void findInstallationQuietly(int userId) {
        findInstallation(userId, null);
    }

    /**
     * InstallationLoadCallback copies the record's flags into local state, or creates a default
     * record, saves it, and then reports to the callback.
     */
    public static void findInstallation(int userId, final MessageCallback callback) {
        AVQuery<UserInstallation> query = UserInstallation.query();
        query.whereEqualTo("userId", userId);
        query.findInBackground(new InstallationLoadCallback(callback));
    }

    /**
     * ClearInstallationCallback blanks the id only on the first match and ignores empty results
     * and errors.
     */
    public static void clearInstallationToken(int userId) {
        AVQuery<UserInstallation> query = UserInstallation.query();
        query.whereEqualTo("userId", userId);
        query.findInBackground(new ClearInstallationCallback());
    }

    /**
     * When checkVisible is false, the dialer opens right away. When it is true, DialPhoneCallback
     * decides from the target's phone-visible flag. The loading dialog is shown here and dismissed
     * there.
     */
    public static void callPhone(Context context, int userId, String number, boolean checkVisible) {
        if (!checkVisible) {
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + number));
            context.startActivity(dialIntent);
        } else {
            final MaterialDialog loadingDialog = DialogUtils.loadingDialog(context, null);
            loadingDialog.show();
            AVQuery<UserInstallation> query = UserInstallation.query();
            query.whereEqualTo("userId", userId);
            query.findInBackground(new DialPhoneCallback(loadingDialog, number, context));
        }
    }

    public static void trackEvent(Context context, String eventCategory) {
        // Each event carries the current user id as its label.
        AVAnalytics.onEvent(context, eventCategory, "uid=" + AvatarUtils.getUserId());
    }

    public static void saveInstallationField(String key, boolean value, MessageCallback callback) {
        // 首先加载Installtion，避免重复创建Installation
        AVQuery<UserInstallation> query = UserInstallation.query();
        // This always targets the logged-in user's record. On a successful save, the key and value
        // are mirrored into SettingsStore.
        query.whereEqualTo("userId", AvatarUtils.getUserId());
        query.findInBackground(new SaveInstallationFieldCallback(key, value, callback));
    }

    public static GeoLocation getCurrentLocation() {
        return App.getInstance().getGeoLocation();
    }

    public static long getCurrentTimeMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    public static String getTodayDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }

    /**
     * Parsed as a long, a yyyyMMdd string sorts the same way the calendar does. The result is true
     * only when today is strictly later than dateInt: the same day gives false, and 0 gives true.
     */
    public static boolean isDateAfter(long dateInt) {
        final long todayDateInt = Long.parseLong(getTodayDateString());
        return todayDateInt > dateInt;
    }

    public static long getAppVersionCode() {
        // -1 comes back, with a toast, if the package lookup throws.
        long versionCode = -1;
        try {
            versionCode = getPackageInfo().versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.getInstance(), "cannot get app version code", Toast.LENGTH_SHORT).show();
        }
        return versionCode;
    }

    public static String getAppVersionName() {
        // An empty string comes back, with a toast, if the lookup throws.
        String versionName = "";
        try {
            versionName = getPackageInfo().versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(App.getInstance(), "cannot get app version name", Toast.LENGTH_SHORT).show();
        }
        return versionName;
    }

    public static PackageInfo getPackageInfo() throws
            PackageManager.NameNotFoundException {
        return App.getInstance().getPackageManager().getPackageInfo(
                App.getInstance().getPackageName(), 0);
    }

    public static boolean checkHelperAuth(final Context context) {
        // If the user is not logged in, this returns false with no alert, because requireLogin has
        // already started LoginActivity with request code 11.
        if (requireLogin(context, 11)) {
            return false;
        }

        boolean isAuth = true;
        // The authorization state comes from App; InstallationLoadCallback and
        // SaveInstallationFieldCallback set it from the server record.
        if (!App.getInstance().isHelperAuthorized()) {
            isAuth = false;
            final MaterialDialog dialog = DialogUtils.confirmDialog(context, R.string
                            .title_alert, R.string.msg_no_helper_authorization)
                            .callback(new AuthRequiredDialogCallback()).build();
            dialog.show();
        }
        return isAuth;
    }

    /**
     * 确认是否登录，如果没有，跳到登录页
     *
     * @return true if need login
     */
    public static boolean requireLogin(Context context, int requestCode) {
        // The context must be an Activity. The cast throws ClassCastException otherwise, but only
        // on the not-logged-in path.
        if (!AvatarUtils.isLoggedIn()) {
            ((Activity) context).startActivityForResult(new Intent(context,
                            LoginActivity.class),
                    requestCode);
            return true;
        }
        return false;
    }

    /**
     * 确认是否登录，如果没有，跳到登录页
     *
     * @return true if need login
     */
    public static boolean requireLogin(Fragment fragment, int requestCode) {
        if (!AvatarUtils.isLoggedIn()) {
            // Starting from the fragment sends the result to the fragment's own onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(),
                            LoginActivity
                                    .class),
                    requestCode);
            return true;
        }
        return false;
    }

    public static int getExpLevelIcon(int exp) {
        int level = AvatarUtils.levelForExperience(exp);
        // Only levels 2 and 3 have their own icon. Every other level, higher ones included, falls
        // back to the level 1 icon.
        switch (level) {
            case 2:
                return R.drawable.ic_exp_level_2;
            case 3:
                return R.drawable.ic_exp_level_3;
            default:
                return R.drawable.ic_exp_level_1;
        }
    }

    public static int getAuthLevelIcon(int auth) {
        // Only auth 2 has its own icon. Any other value, including 0 or a negative, shows level 1.
        switch (auth) {
            case 2:
                return R.drawable.ic_auth_level_2;
            default:
                return R.drawable.ic_auth_level_1;
        }
    }

    public static boolean isUpdateIgnored() {
        // With no stored value, the default 0 makes this true. With a stored yyyyMMdd day, it is
        // true only once today is past that day.
        return isDateAfter(SettingsStore.getPreferences().getLong("key_ignore_update", 0L));
    }

    public static Picasso getPicasso() {
        // The application context is used, so the returned instance holds no Activity.
        return Picasso.with(App.getInstance());
    }
}
