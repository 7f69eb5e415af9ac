/*
 * Collects the names of the network interfaces that carry IPv4 addresses, and logs each interface
 * and address through SLog. A name is added once per such address, so an interface with two IPv4
 * addresses appears twice. The list is copied into an array, and null is returned when nothing was
 * found.
 */
package app.net.util;

import com.xuhao.didi.core.utils.SLog;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class NetInterfaceLister {

    /**
     * 获取设备的可用网络接口的名称
     */
    public static String[] getNetworkInterfaceNames() {
        String[] allInterface = null;
        List<String> interfaceList = new ArrayList<>();
        Enumeration<NetworkInterface> interfaces;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress ip = addresses.nextElement();
                    // IPv6 addresses are skipped and do not count toward listing the interface.
                    if (ip instanceof Inet6Address) {
                        continue;
                    }
                    String ipAddress = ip.getHostAddress();
                    SLog.i("getAllNetInterface,available interface:"
                            + networkInterface.getName() + ",address:" + ipAddress);
                    interfaceList.add(networkInterface.getName());
                }
            }
        } catch (SocketException e) {
            // After a SocketException, the names gathered so far are still returned, or null if
            // there were none.
            e.printStackTrace();
        }
        SLog.i("all interface:" + interfaceList.toString());

        int count = interfaceList.size();
        if (count > 0) {
            allInterface = new String[count];
            for (int i = 0; i < count; i++) {
                allInterface[i] = interfaceList.get(i);
            }
        }
        return allInterface;
    }

}
