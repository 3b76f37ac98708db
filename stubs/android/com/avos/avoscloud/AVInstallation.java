/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

/** This device's installation: a random installationId, kept until the next AVOSCloud.initialize. */
@AVClassName("_Installation")
public class AVInstallation extends AVObject {
    static {
        AVObject.registerSubclass(AVInstallation.class);
    }

    static AVInstallation current;

    public AVInstallation() {
        super();
    }

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
            current.put("installationId", newId() + newId().substring(0, 8));
        }
        return current;
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<AVInstallation>(classNameOf(AVInstallation.class));
    }

    public String getInstallationId() {
        return getString("installationId");
    }
}
