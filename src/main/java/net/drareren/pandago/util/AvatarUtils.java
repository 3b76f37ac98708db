/*
 * Helpers for the signed-in user and for avatars. They read the user's id, name and login state
 * from App, build Picasso requests that crop avatars to ovals with a default-avatar fallback, and
 * turn experience points into a level. Avatar URLs carry a t query value that is made on first use
 * and cached in a static field. getUserInfo loads the stored user info from SettingsStore and
 * overwrites its avatar with the current user's URL. login sends the credentials to the user
 * service with a LoginCallback wrapping the listener.
 */
package net.drareren.pandago.util;

import com.snappydb.SnappydbException;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.drareren.pandago.App;
import net.drareren.pandago.AppUtils;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.widget.LoginResponseCallback;

public class AvatarUtils {
    /**
     * Set by the first currentTimestamp call and never reset, so every avatar URL built during a
     * run carries the same t value.
     */
    private static String cacheTimestamp;
    public static int getUserId() {
        return App.getInstance().getUserId();
    }

    public static boolean isLoggedIn() {
        return App.getInstance().isLoggedIn();
    }

    /**
     * While loading, the request shows the app background colour; if loading fails, it shows the
     * default avatar drawable.
     */
    public static RequestCreator loadAvatar(String url) {
        return AppUtils.getPicasso()
                .load(url)
                .fit()
                .transform(DialogUtils.roundedTransform())
                .error(R.drawable.ic_avatar_default)
                .placeholder(R.color.app_background);
    }
    
    /**
     * Both branches share the fit, oval transform, error and placeholder settings; only the image
     * source differs.
     */
    public static RequestCreator loadAvatarOrNotice(int userId) {
        RequestCreator rb;
        // Id 0 is shown with the notice icon instead of an avatar.
        if (userId == 0) {
            rb = AppUtils.getPicasso()
                    .load(R.drawable.ic_notice)
                    .fit()
                    .transform(DialogUtils.roundedTransform())
                    .error(R.drawable.ic_avatar_default)
                    .placeholder(R.color.app_background);
        } else {
            String avatarUrl = avatarUrl(userId);
            rb = AppUtils.getPicasso()
                    .load(avatarUrl)
                    .fit()
                    .transform(DialogUtils.roundedTransform())
                    .error(R.drawable.ic_avatar_default)
                    .placeholder(R.color.app_background);
        }

        return rb;
    }

    public static RequestCreator defaultAvatar() {
        return AppUtils.getPicasso()
                .load(R.drawable.ic_avatar_default)
                .fit()
                .transform(DialogUtils.roundedTransform())
                .placeholder(R.color.app_background);
    }

    public static String avatarUrl(int userId) {
        return NetUtils.server("http://api.app.example") + "/users/" + userId + "/get/avatar/?t=" + currentTimestamp();
    }

    public static String currentAvatarUrl() {
        return NetUtils.server("http://api.app.example") + "/users/" + getUserId() + "/get/avatar/?t=" + currentTimestamp();
    }

    public static Login.UserInfo getUserInfo() {
        Login.UserInfo info = null;
        try {
            info = SettingsStore.getInstance().get("user_info", Login.UserInfo.class);
            // The avatar is rebuilt from the logged-in user's id each time, replacing whatever
            // avatar the stored info held.
            info.setAvatar(currentAvatarUrl());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static int getUserLevel() {
        // This reads the store twice, once for the null check and once for the experience; with no
        // info it returns level 1.
        return getUserInfo() != null ? levelForExperience(getUserInfo().getExperience()) : 1;
    }

    private static String currentTimestamp() {
        if (cacheTimestamp == null) {
            cacheTimestamp = new SimpleDateFormat("", Locale.getDefault()).format(Calendar.getInstance().getTime());
        }
        return cacheTimestamp;
    }
    
    public static boolean isVipUser() {
        // A single fixed user id is compared against App's current user id.
        return App.getInstance().getUserId() == 6;
    }

    public static void login(String userName, String password, final LoginResponseCallback listener) {
        // The response goes through LoginCallback, which saves the login on status 200 before
        // notifying the listener.
        NetUtils.createUserService().login(userName, password, new LoginCallback(listener));
    }

    /**
     * Below 20 gives level 1, 20 to 49 gives level 2, and 50 or more gives level 3; for example,
     * 35 gives level 2 and a negative value gives level 1.
     */
    public static int levelForExperience(int experience) {
        int level = 1;
        if (experience >= 20) level = 2;
        if (experience >= 50) level = 3;
        return level;
    }
    
    public static String getUserName() {
        return App.getInstance().getUserName();
    }
}
