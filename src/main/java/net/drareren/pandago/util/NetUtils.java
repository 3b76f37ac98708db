/*
 * Static helpers around networking. They build Retrofit services that share the App's HTTP client,
 * with hosts that server() can override. They turn AVException, RetrofitError and HTTP status
 * failures into short toasts, and cache order and activity lists in SettingsStore under fixed
 * keys, where a null list deletes the key. They also queue an update APK with the system
 * DownloadManager and map payment result codes to toasts. Each cache writer has a matching loader
 * that reads the same key back as a mutable list.
 */
package net.drareren.pandago.util;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.snappydb.SnappydbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.drareren.pandago.App;
import net.drareren.pandago.R;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.msg.ConversationManager;
import net.drareren.pandago.network.model.Activities.Activity;
import net.drareren.pandago.network.model.Orders.Order;
import net.drareren.pandago.network.service.OrderService;
import net.drareren.pandago.network.service.UpdateService;
import net.drareren.pandago.network.service.UserService;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetUtils {

    /**
     * Targets the public Downloads directory under name. The directory counts as usable if it
     * already exists as a directory, or if external storage is mounted and mkdirs succeeds;
     * otherwise a toast is shown and null is returned.
     */
    public static Request createDownloadRequest(String url, String name) {
        Request request = new Request(Uri.parse(url));
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        boolean canUseDir = false;

        if (path.exists() && path.isDirectory()) {
            canUseDir = true;
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            canUseDir = path.mkdirs();
        }

        if (canUseDir) {
            File file = new File(path, name);

            // A file left from an earlier download under the same name is removed before the
            // request points at that path.
            if (file.exists()) {
                file.delete();
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            request.setTitle(name);
            request.setDescription("backend.example");
            // The notification is shown while the download runs and stays after it completes.
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            return request;
        } else {
            Toast.makeText(App.getInstance(), R.string.msg_cannot_download_update, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Logs the status and maps 400, 403, 404, 408 and 500 to specific Chinese messages; any other
     * code, 200 included, gets the generic try-again-later message.
     */
    public static String httpStatusMessage(int status) {
        Log.e("HttpUtils", "onError code=" + status);

        String statusMessage;
        switch (status) {
            case 400:
                statusMessage = "错误请求";
                break;
            case 403:
                statusMessage = "服务器拒绝请求";
                break;
            case 404:
                statusMessage = "服务器找不到请求的网页";
                break;
            case 408:
                statusMessage = "服务器等候请求时发生超时";
                break;
            case 500:
                statusMessage = "服务器遇到错误，无法完成请求";
                break;
            default:
                statusMessage = "服务器发生错误，请稍后再试";
                break;
        }
        return statusMessage;
    }

    public static RestAdapter.Builder newRestAdapterBuilder() {
        // Every service built here shares the App's Retrofit client; callers add the endpoint.
        return new RestAdapter.Builder()
                .setClient(App.getInstance().getRetrofitClient());
    }

    public static void showAvError(AVException e) {
        // A null exception and a missing network both lead to the no-connection toast.
        if (isNetworkAvailable() && e != null) {
            // When the cause's message is "Connection Lost", the IM client is closed, and
            // ImClientOpenCallback reopens it once the close completes.
            if (e.getCause() != null && "Connection Lost".equals(e.getCause().getMessage())) {
                Toast.makeText(App.getInstance(), "连接中断，正在重连服务器...", Toast.LENGTH_LONG).show();
                ConversationManager.getInstance().getClient().close(new ImClientOpenCallback());
            } else if (e.getCode() == AVException.TIMEOUT) {
                Toast.makeText(App.getInstance(), "连接超时，请重试", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(App.getInstance(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(App.getInstance(), "无可用连接，请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    public static void showAvErrorWithPrefix(AVException e, String prefix) {
        // Has no network check, unlike showAvError; string concatenation prints a null e as
        // "null".
        Toast.makeText(App.getInstance(), prefix + ": " + e, Toast.LENGTH_LONG).show();
    }

    public static void cacheOrders(List<Order> orders) {
        try {
            // A null list deletes the "order_cache" key; otherwise the list is stored as an array.
            // Store errors are printed and dropped.
            if (orders == null) {
                SettingsStore.getInstance().del("order_cache");
            } else {
                SettingsStore.getInstance().put("order_cache", orders.toArray(new Order[orders.size()]));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static void showRetrofitError(RetrofitError error) {
        Context context = App.getInstance();
        // With no error or no response, there is no status to report, so a generic network toast
        // is shown.
        if (error == null || error.getResponse() == null) {
            Toast.makeText(context, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
        } else {
            int status = error.getResponse().getStatus();
            // A 200 status means the server replied, so the failure came afterwards and the
            // cause's trace is printed; the toast then shows the generic message, since
            // httpStatusMessage has no entry for 200.
            if (status == 200) {
                error.getCause().printStackTrace();
            }
            Toast.makeText(context, httpStatusMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showHttpResponseError(Response response) {
        // When offline nothing is shown at all, whereas showRetrofitError shows a toast either
        // way.
        if (!isNetworkAvailable()) return;

        Context context = App.getInstance();
        if (response == null) {
            Toast.makeText(context, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
        } else {
            int status = response.getStatus();
            Toast.makeText(context, httpStatusMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean handlePaymentResult(String resultStatus) {
        // Returns true only for "9000". "8000" shows a pending toast and returns false, as does
        // any other value, null included.
        boolean paid = false;
        // “9000”代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(App.getInstance(), R.string.msg_order_publish, Toast.LENGTH_SHORT).show();
            paid = true;
        } else {
            // “8000”代表支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(App.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                // 其他值判断为支付失败
                Toast.makeText(App.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        return paid;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo ni = ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one reported as unavailable, counts as offline.
        return ni != null && ni.isAvailable();
    }

    public static long downloadUpdate() {
        // Stays -1 when no request can be built or when queuing throws; otherwise it holds the
        // DownloadManager id of the queued download.
        long downloadReference = -1L;
        String apkUrl = server("https://download.fir.im") + "/v2/app/install/YOUR_APP_ID?download_token=YOUR_DOWNLOAD_TOKEN";
        Request request = createDownloadRequest(apkUrl, "PandaGo.apk");

        if (request != null) {
            try {

                // prepareUpdateDownload runs before the request is queued; an exception from it or
                // from enqueue is caught the same way and shows the cannot-download toast.
                App.getInstance().prepareUpdateDownload();

                request.setMimeType("application/vnd.android.package-archive");
                downloadReference = getDownloadManager().enqueue(request);
            } catch (Exception e) {
                Toast.makeText(App.getInstance(), R.string.msg_cannot_download_update, Toast.LENGTH_SHORT).show();
            }
        }
        return downloadReference;
    }

    /**
     * 获取本地缓存的订单数据
     */
    public static List<Order> loadCachedOrders() {
        // Returns a new mutable ArrayList of the cached orders, or null when the store yields no
        // array or the read throws.
        List<Order> cacheList = null;
        try {
            Order[] cacheOrders = SettingsStore.getInstance().getArray("order_cache", Order.class);
            if (cacheOrders != null) {
                cacheList = new ArrayList<>(Arrays.asList(cacheOrders));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return cacheList;
    }

    public static void cacheActivities(List<Activity> activityList) {
        // Works like cacheOrders, but uses the "activity_cache" key that loadCachedActivities
        // reads.
        try {
            if (activityList == null) {
                SettingsStore.getInstance().del("activity_cache");
            } else {
                SettingsStore.getInstance().put("activity_cache", activityList.toArray(new Activity[activityList.size()]));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static OrderService createOrderService() {
        // Each call builds a new RestAdapter; the order and user services share one API host,
        // while the update service uses another.
        RestAdapter.Builder builder = newRestAdapterBuilder()
                .setEndpoint(server("https://api.backend.example"));
        return builder.build().create(OrderService.class);
    }

    public static UpdateService createUpdateService() {
        RestAdapter.Builder builder = newRestAdapterBuilder()
                .setEndpoint(server("https://api.fir.im"));
        return builder.build().create(UpdateService.class);
    }

    public static UserService createUserService() {
        RestAdapter.Builder builder = newRestAdapterBuilder()
                .setEndpoint(server("https://api.backend.example"));
        return builder.build().create(UserService.class);
    }

    /**
     * 获取本地缓存的系统公告
     */
    public static List<Activity> loadCachedActivities() {
        // Works like loadCachedOrders: returns a mutable copy, or null.
        List<Activity> cachedList = null;
        try {
            Activity[] cachedActivities = SettingsStore.getInstance().getArray("activity_cache", Activity.class);
            if (cachedActivities != null) {
                cachedList = new ArrayList<>(Arrays.asList(cachedActivities));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return cachedList;
    }

    /**
     * The host of the app's servers: the system property "pandago.server" when it is set (a
     * server on this machine), else the given one.
     */
    public static String server(String host) {
        return System.getProperty("pandago.server", host);
    }

    private static DownloadManager getDownloadManager() {
        // Looked up from the App context on each call.
        return (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
    }

}
