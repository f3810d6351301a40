/*
 * Two independent checks. One asks ConnectivityManager for the active network; the other walks the
 * network interfaces looking for an IPv4 address.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device.
 */
public class NetWorkUtil {

    /** True when a network is connected; a null context counts as connected, so the call is tried. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and a missing active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's own IPv4 address on its first non-loopback interface, or "" when it has none. */
    public static String getNetIp() {
        try {
            // Interfaces and addresses are walked in the order the platform reports them and the
            // first match wins, so with several networks up any one of them may be returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A SocketException, or a null enumeration failing inside Collections.list, ends the
            // walk and falls through to the empty result.
            LogD.e("NetWorkUtil", e.getMessage(), e);
        }
        return "";
    }
}
