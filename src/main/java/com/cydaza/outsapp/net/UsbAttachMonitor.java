/*
 * Singleton that watches USB attach and detach broadcasts. It tells listeners when one particular
 * device, matched by vendor and product id, comes or goes. register creates the single UsbReceiver
 * on first use and registers it with the given Context. addListener and removeListener forward to
 * that receiver and are ignored before the first register. The receiver is kept after unregister,
 * so its listeners survive a later register.
 */
package com.cydaza.outsapp.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.cydaza.outsapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UsbAttachMonitor {
    private static final String TAG = "UsbAttachMonitor";
    private static UsbAttachMonitor instance = new UsbAttachMonitor();
    private UsbReceiver receiver = null;

    private UsbAttachMonitor() {}

    public static UsbAttachMonitor getInstance() {
        return instance;
    }

    public void addListener(UsbStateListener listener) {
        // Before register there is no receiver, so the listener is dropped, not queued.
        if (receiver == null) return;
        receiver.addListener(listener);
    }

    public void removeListener(UsbStateListener listener) {
        if (receiver == null) return;
        receiver.removeListener(listener);
    }


    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (receiver == null) {
            receiver = new UsbReceiver();
        }
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        // Must follow register on the same Context, since Android throws IllegalArgumentException
        // when a receiver that is not registered is unregistered.
        context.unregisterReceiver(receiver);

    }

    private static class UsbReceiver extends BroadcastReceiver {
        /**
         * Listeners are unique by equals and are notified in the order they were added.
         */
        private List<UsbStateListener> listeners = new ArrayList<>(0);

        public void addListener(UsbStateListener listener) {
            if (listener == null) return;
            if (listeners.contains(listener)) return;
            listeners.add(listener);
        }

        public void removeListener(UsbStateListener listener) {
            if (listener == null) return;
            if (!listeners.contains(listener)) return;
            listeners.remove(listener);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            LogUtil.formatMessage(TAG, "USB设备插拔" + device.toString());
            if (device != null) {
                // only the supported device is reported to listeners
                if (device.getProductId() == 0x2999 && device.getVendorId() == 0x3426) {
                    // Attach maps to true and detach to false, and each listener gets that value
                    // once per broadcast; other actions reach no listener.
                    switch (intent.getAction()) {
                        case UsbManager.ACTION_USB_DEVICE_DETACHED:
                            LogUtil.formatMessage(TAG, "拔出USB设备");
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onUsbStateChanged(false);
                            }
                            break;
                        case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                            LogUtil.formatMessage(TAG, "插入USB设备");
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onUsbStateChanged(true);
                            }
                            break;
                        default:
                    }

                }
            }


        }

    }

    public interface UsbStateListener {
        void onUsbStateChanged(boolean attach);
    }
}
