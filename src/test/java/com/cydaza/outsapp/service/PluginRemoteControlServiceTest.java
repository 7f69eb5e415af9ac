package com.cydaza.outsapp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.cydaza.outsapp.host.HostData;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginRemoteControlServiceTest {
    /**
     * Each callback is recorded as one line of text, so the order and content of all answers can
     * be compared as a single list.
     */
    private final List<String> answers = new ArrayList<>();

    private final IRemoteControlCallback.Stub callback = new IRemoteControlCallback.Stub() {
        @Override
        public void onSuccess(int code, String msg, String data) {
            answers.add("success " + code);
        }

        @Override
        public void onFailure(int code, String msg, String data) {
            answers.add("failure " + code + " " + msg);
        }
    };

    /** What the host does: a registerCallback transaction on the binder it got from the bind. */
    private static void hostCalls(IBinder binder, String json, IRemoteControlCallback callback) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the interface descriptor the service's stub checks, or the
        // transaction is refused.
        data.writeInterfaceToken("com.huawei.smarthome.plugin.communicate.IPluginRemoteControlInterface");
        data.writeString(json);
        data.writeStrongBinder(callback.asBinder());
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        // This rethrows any exception the service wrote into the reply, so a failing call fails
        // the test here.
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    @Test
    public void hostCallsAreAnswered() throws Exception {
        IBinder binder = Robolectric.buildService(PluginRemoteControlService.class).create().get()
                .onBind(new Intent());

        HostData.DevDataChanged changed = new HostData.DevDataChanged();
        changed.deviceDataType = "name";
        changed.roomName = "roof";
        hostCalls(binder, changed.toString(), callback);
        // The success answer is recorded only after the main looper runs. The failure below is
        // asserted without idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success 0"), answers);

        // An empty string is not a valid request and is answered with failure -1003.
        hostCalls(binder, "", callback);
        assertEquals("failure -1003 参数不正确", answers.get(1));
    }
}
