package com.cydaza.outsapp.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The phone's own IPv4 address on its first network that is up and not loopback, or "".
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces come in the system's order, so with Wi-Fi and mobile both up, either
            // address may be returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 yields nothing.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure is logged and gives "", the same as having no address.
            LogUtil.logWarn("NetworkUtils", "getLocalIpAddress " + e);
        }
        return "";
    }
}
