/*
 * Stand-in for the plugin host app (the smart-home app that loads this plugin; not available
 * here): its HostRemoteControlService, answering the plugin's commands from its own state.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.RemoteException;

import com.huawei.smarthome.plugin.communicate.IHostRemoteControlInterface;
import com.huawei.smarthome.plugin.communicate.IRemoteControlCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class HostStandIn extends IHostRemoteControlInterface.Stub {
    public static final ComponentName SERVICE = new ComponentName("com.huawei.smarthome",
            "com.huawei.smarthome.plugin.communicate.HostRemoteControlService");

    /** The SN of the device the host knows: the same as the device stand-in's by default. */
    public volatile String sn = new DeviceStandIn().sn;
    public volatile String deviceName = "室外CPE";
    public volatile int powerStatus = -1;
    public volatile boolean deleted;
    /** Function names never answered, as by a host that hangs. */
    public final Set<String> ignored = new CopyOnWriteArraySet<>();
    /** Function names answered with onFailure, for the failure paths. */
    public final Set<String> refused = new CopyOnWriteArraySet<>();
    /** Every command the plugin sent, as JSON. */
    public final List<JSONObject> commands = new CopyOnWriteArrayList<>();

    /** Serves this host to the app: its bind to the host's service gets this binder. */
    public HostStandIn serve() {
        shadowOf(new Application()).setComponentNameAndServiceForBindService(SERVICE, this);
        return this;
    }

    @Override
    public void sendCommand(String cmdParam, IRemoteControlCallback cb) throws RemoteException {
        JSONObject command;
        try {
            command = new JSONObject(cmdParam);
        } catch (JSONException e) {
            cb.onFailure(-1, "bad command", "");
            return;
        }
        commands.add(command);
        String function = command.optString("functionName");
        if (ignored.contains(function)) {
            return;
        }
        if (refused.contains(function)) {
            cb.onFailure(-1, "refused", "");
            return;
        }
        switch (function) {
            case "getHiLinkDevice":
                JSONObject devInfo = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    devInfo.put("sn", sn);
                    data.put("devInfo", devInfo.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                cb.onSuccess(0, "ok", data.toString());
                return;
            case "getDeviceName":
                cb.onSuccess(0, "ok", deviceName);
                return;
            case "setDeviceName":
                deviceName = command.optString("deviceName");
                cb.onSuccess(0, "ok", "");
                return;
            case "switchPowerStatus":
                powerStatus = command.optInt("powerStatus");
                cb.onSuccess(0, "ok", "");
                return;
            case "deleteDevice":
                deleted = true;
                cb.onSuccess(0, "ok", "");
                return;
            default:
                cb.onFailure(-1, "unknown command", "");
        }
    }

    @Override
    public void registerCallback(String cmdCode, IRemoteControlCallback cb) {
        try {
            cb.onFailure(-1, "unknown command", "");
        } catch (RemoteException ignored) {
        }
    }
}
