/*
 * A lazily created singleton whose working method builds a new JSONObject on every call and
 * returns its text. The values come from the Android id, Build fields, the display metrics, the
 * default locale and the default time zone at the moment of the call.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device print sent with every sign-in (DeviceData.DevicePrint), from which the security
 * service's risk check recognises the device: a JSON text of the device's attributes.
 */
public class RSAUtils {

    private static RSAUtils sInstance;

    private RSAUtils() {
    }

    public static synchronized RSAUtils getInstance() {
        if (sInstance == null) {
            sInstance = new RSAUtils();
        }
        return sInstance;
    }

    /** Called at start-up; nothing to prepare, the print is collected when a sign-in asks for it. */
    public void IntializeRSAUtils() {
    }

    /** The device's attributes as JSON: id, maker, model, system, screen, language and time zone. */
    public String getDeviceFootPrint(Context context) throws JSONException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject print = new JSONObject();
        // If the secure setting returns null, JSONObject.put removes the key instead of writing a
        // null value.
        print.put("HardwareID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        print.put("DeviceName", Build.MANUFACTURER);
        print.put("DeviceModel", Build.MODEL);
        print.put("OS_ID", "Android");
        print.put("OS_Version", Build.VERSION.RELEASE);
        // Pixels of the current orientation, width first: a 1080 by 1920 screen held upright gives
        // "1080x1920", and the same screen turned sideways gives "1920x1080".
        print.put("ScreenSize", metrics.widthPixels + "x" + metrics.heightPixels);
        // Locale.toString joins language and country with an underscore, as in "en_US".
        print.put("Languages", Locale.getDefault().toString());
        // The zone id, such as "America/New_York", not an offset from UTC.
        print.put("TimeZone", TimeZone.getDefault().getID());
        return print.toString();
    }
}
