/*
 * Answers connectivity questions from ConnectivityManager, interface addresses from
 * NetworkInterface, and SIM operator codes from TelephonyManager. It also gives device model
 * strings from Build. Each lookup returns a neutral value instead of throwing: false, "none", null
 * or 0.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which every caller treats as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The device's first non-loopback IPv4 address, or null if it has none.
     */
    public static String getIpAddress(Context context) {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces;
            // Collections.list then throws NullPointerException, which is caught, so the method
            // returns null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first match in enumeration order wins, and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException ignored) {
        }
        return null;
    }

    /**
     * The SIM's operator from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom,
     * 0 unknown.
     */
    public static int getIspType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a SIM, getSimOperator returns an empty string, which reaches the default case
        // and gives 0.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        // For example, "46001" returns 2, and any code not listed returns 0.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        // The manufacturer and model are joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
