/*
 * Watches system networks matching its request and reports them to NetworkBoundSocketFactory, and
 * checks whether the host device answers ping when a usb0 interface exists. ConnectivityManager
 * calls onAvailable and onLost, which set and clear the factory's network. retryIfUsbPresent
 * re-registers this callback and queues PingTask on a private handler thread, so the blocking
 * pingHost never runs on the caller's thread; cancelPendingPing drops a queued ping that has not
 * started.
 */
package com.cydaza.outsapp.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;

import com.cydaza.outsapp.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;

import app.net.util.NetInterfaceLister;

public class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    /**
     * One shared Runnable, so removeCallbacks followed by post keeps at most one ping queued.
     */
    Runnable pingTask = new PingTask(this);

    private Context context;
    private Handler handler;
    static final String TAG  = "NetworkMonitor";

    public NetworkMonitor(Context ctx) {
        this.context = ctx;
        HandlerThread pingThread = new HandlerThread("PingThread");
        pingThread.start();
        handler = new Handler(pingThread.getLooper());
    }

    /**
     * 注册oem网络监听
     */

    public void registerOemNetwork(){
        // Unregistering first means repeated calls leave at most one registration of this
        // callback.
        unregisterNetwork();
        NetworkRequest request = null;
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        try {
            // addCapability is reached by reflection with capability 22; if that call fails the
            // trace is printed and the request is built without it.
            Method addCapability = builder.getClass().getDeclaredMethod("addCapability", int.class);
            addCapability.setAccessible(true);
            addCapability.invoke(builder, 22);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //添加oem的network事件回调
        request = builder.build();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerNetworkCallback(request, this);
        }
    }

    /**
     * 用于检测某台主机的联通性, 有回应则返回 true
     */
    public  boolean pingHost() {
        // The target host comes from the odm.device.host system property, with a built-in default.
        String hostIp = System.getProperty("odm.device.host", "192.168.66.1");
        LogUtil.logWarn(TAG,  "ping start===> ");

        //标准的ping命令
        Runtime runtime = Runtime.getRuntime();
        // Sends 5 echo requests with a 4-second overall deadline.
        String ping = "ping -c 5 -w 4 " + hostIp;
        Process process = null;
        try {
            process = runtime.exec(ping);
            InputStream is = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Output is read to the end before waitFor so the child cannot block on a full pipe;
            // lines are joined with no separator, which the substring checks below tolerate.
            while((line = br.readLine()) != null){
                sb.append(line);
            }
            String result = sb.toString();
            LogUtil.logWarn(TAG,  "ping result===> "+result);
            int exitCode = process.waitFor();
            // Example: 5 sent, 2 received gives a non-zero exit but output with 60% packet loss,
            // so true; 5 sent, 0 received contains 100% packet loss, so false.
            if(exitCode == 0){ //成功返回0
                return true;
            } else {
                if(sb.indexOf("100% packet loss") != -1){ // 找到则代表全部丢包
                    return false;
                }
                // 只有部分丢包时才算联通；ping 出错（无统计结果）则不通
                return sb.indexOf("packet loss") != -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            runtime.gc();
        }
        return false;
    }


    public void unregisterNetwork(){
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // The catch absorbs the IllegalArgumentException ConnectivityManager throws when
                // this callback is not registered, as on the first registerOemNetwork call.
                cm.unregisterNetworkCallback(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发生断开通知时,检查是否存在usb0设备 存在则ping
     */
    public synchronized void retryIfUsbPresent(){
        String[] allNetInterfaces = NetInterfaceLister.getNetworkInterfaceNames();
        LogUtil.logWarn(TAG,  "onConnectionFailed... AllNetInterface " + Arrays.toString(allNetInterfaces));
        boolean devPresent = false;
        final String target = "usb0";
        // Only an exact usb0 name counts; names such as usb1 do not trigger a ping.
        for (int i = 0; i < allNetInterfaces.length; i++) {
            if (target.equals(allNetInterfaces[i]) ||  target == allNetInterfaces[i]){
                devPresent = true;
                break;
            }
        }
        //存在则ping
        if (devPresent) {
            registerOemNetwork();
            handler.removeCallbacks(pingTask);
            // removeCallbacks drops a ping still waiting in the queue, but one already running on
            // PingThread finishes.
            handler.post(pingTask);
        }
    }
    /**
     * 取消挂起的 ping 任务
     */
    public synchronized void cancelPendingPing(){
        handler.removeCallbacks(pingTask);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        LogUtil.formatMessage(TAG,"onAvailable: 网络已连接");
        // Hands the network to the socket factory, which binds open and new sockets to it below
        // Android 12.
        NetworkBoundSocketFactory.getInstance().setNetwork(network);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Transport 22 and the checks below only log; nothing here changes state.
        if (networkCapabilities.hasTransport(22)) {
            LogUtil.formatMessage(TAG, "onCapabilitiesChanged: 网络类型为oem ...1");
        }
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(22)) {
                LogUtil.formatMessage(TAG, "onCapabilitiesChanged: 网络类型为oem  2");
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                LogUtil.formatMessage(TAG, "onCapabilitiesChanged: 网络类型为wifi");
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                LogUtil.formatMessage(TAG, "onCapabilitiesChanged: 蜂窝网络");
            } else {
                LogUtil.formatMessage(TAG, "onCapabilitiesChanged: 其他网络");
            }
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        LogUtil.logWarn(TAG,"onLost: 网络已断开");
        // Clears the factory's network whichever network was lost, so later sockets are created
        // unbound.
        NetworkBoundSocketFactory.getInstance().setNetwork(null);
    }
}
