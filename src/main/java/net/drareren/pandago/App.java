/*
 * Holds the process-wide state: the singleton returned by getInstance and getContext, the login
 * kept in SettingsStore, the latest location and a lazily built HTTP client. onCreate must run
 * first. It sets the singleton and calls SettingsStore.init before anything reads preferences. It
 * then sets up LeanCloud storage, push and chat, and reopens the chat client when a user id is
 * already stored. saveLogin and logOut keep the preferences, the SnappyDB user info, the chat
 * client and the push installation in step. enterBackground and exitBackground switch network
 * location updates off and on.
 */
package net.drareren.pandago;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.snappydb.SnappydbException;
import com.squareup.okhttp.OkHttpClient;

import net.drareren.pandago.model.GeoLocation;
import net.drareren.pandago.model.UserInstallation;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.msg.handler.ImClientOpenHandler;
import net.drareren.pandago.msg.handler.IncomingMessageHandler;
import net.drareren.pandago.network.DownloadReceiver;
import net.drareren.pandago.network.model.FieldBody;
import net.drareren.pandago.network.model.Login;
import net.drareren.pandago.ui.main.message.MessageDetailActivity;

import retrofit.client.Client;
import retrofit.client.OkClient;

/**
 * The application: login state, the user's helper state, location, and the start-up wiring of
 * LeanCloud (storage, push, chat) and the local stores.
 */
public class App extends Application implements LocationListener {
    /**
     * Assigned in onCreate, so getInstance and getContext return null until then.
     */
    private static App instance;

    private Client retrofitClient;
    /**
     * Used until a network fix arrives. Unlike the objects built in onLocationChanged, this one is
     * not marked accurate there. Each fix replaces the whole object, so a reference taken earlier
     * keeps the old position.
     */
    private GeoLocation location = new GeoLocation(39.9042, 116.4074);
    private int status;
    private int unreadCount;
    /**
     * Created and registered at most once, by prepareUpdateDownload.
     */
    private DownloadReceiver downloadReceiver;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before SettingsStore.init and the LeanCloud setup, so start-up code that reaches
        // App.getInstance sees this object.
        instance = this;
        // Must come before isLoggedIn below, which reads preferences.
        SettingsStore.init(this);

        AVObject.registerSubclass(UserInstallation.class);
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
        AVInstallation.getCurrentInstallation().saveInBackground();
        PushService.setDefaultPushCallback(this, MessageDetailActivity.class);
        AVIMMessageManager.registerDefaultMessageHandler(new IncomingMessageHandler());

        // A stored id above 0 counts as logged in. The same reopen is done by restoreState.
        if (isLoggedIn()) {
            ConversationManager.getInstance().getClient().open(new ImClientOpenHandler());
            AppUtils.findInstallationQuietly(getUserId());
        }
        // Applies a first location at once and starts updates, so the app begins in the foreground
        // state.
        exitBackground();
    }

    public int getUserId() {
        // Returns 0 when no login is stored.
        return SettingsStore.getInt("user_id", 0);
    }

    public boolean isLoggedIn() {
        return getUserId() > 0;
    }

    /**
     * The user's display name.
     */
    public String getUserName() {
        return SettingsStore.getString("user_name", "");
    }

    public void saveLogin(Login login) {
        // The server's primary key becomes both the stored user id and the "id" entry of the
        // cached info. For example, pk 42 makes getUserId return 42 and isLoggedIn true.
        FieldBody<Login.UserInfo> body = login.getBody();
        Login.UserInfo info = new Login.UserInfo(body.getFields());
        info.put("id", body.getPk());
        SettingsStore.putInt("user_id", body.getPk());
        saveUserInfo(info);

        // Chat is opened and the installation looked up only after the id has been saved.
        ConversationManager.getInstance().getClient().open(new ImClientOpenHandler());
        AppUtils.findInstallationQuietly(body.getPk());
    }

    public void saveUserInfo(Login.UserInfo info) {
        // The name goes to preferences for quick reads and the full info goes to SnappyDB. A
        // SnappyDB failure is only printed, so the name can be stored while the info is not.
        SettingsStore.put("user_name", info.getName());
        try {
            SettingsStore.getInstance().put("user_info", info);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void logOut() {
        // Runs first, while getUserId still returns the id; after "user_id" is removed below it
        // would return 0.
        AppUtils.clearInstallationToken(getUserId());
        ConversationManager.getInstance().closeClient();
        ConversationManager.reset();
        // All four keys are removed through one editor and one apply. The getters then return
        // their defaults: 0, "", 0 and false.
        SettingsStore.edit().remove("user_id").remove("user_name").remove("user_type")
                .remove("helper_authorized").apply();
        try {
            SettingsStore.getInstance().del("user_info");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0: no helper information sent; 1: junior helper; 2: senior, worker; 3: senior, student.
     */
    public int getUserType() {
        return SettingsStore.getInt("user_type", 0);
    }

    public void setUserType(int userType) {
        SettingsStore.putInt("user_type", userType);
    }

    public boolean isHelperAuthorized() {
        return SettingsStore.getBoolean("helper_authorized", false);
    }

    public void setHelperAuthorized(boolean authorized) {
        SettingsStore.putBoolean("helper_authorized", authorized);
    }

    public String getInstallationId() {
        return AVInstallation.getCurrentInstallation().getInstallationId();
    }

    public GeoLocation getGeoLocation() {
        return location;
    }

    public Client getRetrofitClient() {
        // Built on the first call and reused by every later caller.
        if (retrofitClient == null)
            retrofitClient = new OkClient(new OkHttpClient());
        return retrofitClient;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * In the background the location is no longer followed; chat stays open for notifications.
     */
    public void enterBackground() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    public void exitBackground() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // The last known network fix, if there is one, is applied at once. Without this the
            // position would stay the default until the first update arrives.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null)
                onLocationChanged(last);
            // Updates are asked for at most every 60000 ms and only after a move of 100 m. Passing
            // this as the listener makes onLocationChanged receive them.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, this);
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no network location here: the last location stays
        }
    }

    /**
     * Back from the background, the chat connection and the installation are bound again.
     */
    public void restoreState() {
        if (isLoggedIn()) {
            ConversationManager.getInstance().getClient().open(new ImClientOpenHandler());
            AppUtils.findInstallationQuietly(getUserId());
        }
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void prepareUpdateDownload() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            downloadReceiver.register(this);
        }
    }

    @Override
    public void onLocationChanged(Location fix) {
        // Each fix replaces location with a new object flagged accurate.
        GeoLocation geoLocation = new GeoLocation(fix.getLatitude(), fix.getLongitude());
        geoLocation.isAccurate = true;
        location = geoLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
