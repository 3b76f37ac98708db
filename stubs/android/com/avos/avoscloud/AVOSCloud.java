/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 *
 * Test hook: lastSmsCode(phone) gives the code last sent to that phone. No SMS gateway is here:
 * requestSMSCodeInBackgroud makes a random 6-digit code and writes it to the log (tag "AVOSCloud",
 * "SMS code for PHONE: CODE").
 * initialize() starts an empty cloud (saved objects, IM conversations and clients, SMS codes) and a
 * new installation, as a new process would; registered subclasses and message handlers stay.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AVOSCloud {
    /** The application context given to initialize; pushes are delivered through it. */
    public static Context applicationContext;

    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();

    public static void initialize(Context context, String applicationId, String clientKey) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        AVObject.tables.clear();
        synchronized (smsCodes) {
            smsCodes.clear();
        }
        AVIMClient.clearAll();
        AVInstallation.current = null;
    }

    public static void requestSMSCodeInBackgroud(String phone, final RequestMobileCodeCallback callback) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (smsCodes) {
            smsCodes.put(phone, code);
        }
        Log.i("AVOSCloud", "SMS code for " + phone + ": " + code);
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    public static void verifySMSCodeInBackground(String code, String phone,
                                                 final AVMobilePhoneVerifyCallback callback) {
        String sent = lastSmsCode(phone);
        final AVException e = sent != null && sent.equals(code) ? null
                : new AVException(603, "Invalid SMS code.");
        AVObject.post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    /** Test hook: the code last sent to this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (smsCodes) {
            return smsCodes.get(phone);
        }
    }
}
