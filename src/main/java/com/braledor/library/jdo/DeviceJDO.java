/*
 * Gathers the device model, app version and OS release into a map tagged with the platform type,
 * returning an empty value or an empty map when a lookup fails.
 */
package com.braledor.library.jdo;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

public class DeviceJDO {
    Context mContext;

    public DeviceJDO(Context mContext) {
        this.mContext = mContext;
    }

    public String getAppVersion() {
        try {
            // Any exception, including an unknown package name or a null context, yields "" in
            // place of a version.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public HashMap<String, Object> toJSON() {
        HashMap<String, Object> properties = new HashMap<>();
        try {
            properties.put("model", getDeviceModel());
            properties.put("appVersion", getAppVersion());
            properties.put("osVersion", getOsVersion());
            properties.put("type", "ANDROID");
            return properties;
        } catch (Exception e) {
            // A failure here discards the partly filled map and returns an empty one.
            return new HashMap<>();
        }
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
