/*
 * Test screen for the device socket. It fills in host and port fields, hooks its buttons to helper
 * listeners, and shows connection status, received size and pulse text from socket callbacks. The
 * activity registers itself with OdmApplication as a listener in onCreate and removes itself in
 * onDestroy, so the callbacks are tied to that span. The main socket is connected in onResume and
 * disconnected in onStop, and the remote control service is bound in onStart and unbound in
 * onStop, so both follow the screen's visible lifetime.
 */
package com.cydaza.outsapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydaza.outsapp.OdmApplication;
import com.cydaza.outsapp.R;
import com.cydaza.outsapp.utils.LogUtil;
import com.cydaza.outsapp.utils.NetworkUtils;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.socket.data.IBody;
import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public class MainActivity extends BaseSocketActivity {
    public final String TAG = MainActivity.class.getSimpleName();
    public final String clientTag = TAG + "_Client";

    EditText hostInput = null;
    EditText portInput = null;
    Button connectButton = null;

    private Button startButton = null;
    private Button stopButton = null;
    private Button sendButton = null;
    private Button clearButton = null;

    EditText accessIdInput = null;

    private TextView receivedSizeText = null;
    private TextView statusText = null;
    private TextView pulseText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.btn_reset_setting).setOnClickListener(new OpenHomeClickListener(this));

        // The access id comes from the "ACCESSID" extra and is also used by the start button.
        String accessId = getIntent().getStringExtra("ACCESSID");
        Toast.makeText(this, accessId, Toast.LENGTH_SHORT).show();

        findViewById(R.id.btn_open_help_guide).setOnClickListener(new PlugRequestClickListener(this));
        findViewById(R.id.btn_test_popup).setOnClickListener(new GotoActivityClickListener(this));

        hostInput = findViewById(R.id.et_host);
        // The host defaults to this device's local IP address and the port to 8004; both stay
        // editable until a connection succeeds.
        hostInput.setText(NetworkUtils.getLocalIpAddress(getApplicationContext()));

        portInput = findViewById(R.id.et_port);
        portInput.setText(String.valueOf(8004));

        connectButton = findViewById(R.id.btn_connect);
        connectButton.setOnClickListener(new ConnectToggleListener(this));

        accessIdInput = findViewById(R.id.et_access_id);

        receivedSizeText = findViewById(R.id.tv_received_size_content);
        statusText = findViewById(R.id.tv_status_content);
        pulseText = findViewById(R.id.tv_pulse_content);

        startButton = findViewById(R.id.btn_start);
        stopButton = findViewById(R.id.btn_stop);
        sendButton = findViewById(R.id.btn_send);
        clearButton = findViewById(R.id.btn_recv_clear);
        // The start button gets the intent's access id at creation time, not whatever is later
        // typed into accessIdInput.
        startButton.setOnClickListener(new SetDeviceNameClickListener(this, accessId));
        stopButton.setOnClickListener(new SocketCommandClickListener(this));
        sendButton.setOnClickListener(new Item45_3_4ClickListener(this));
        clearButton.setOnClickListener(new Item45_5_10ClickListener(this));
        OdmApplication.addListener(getOdmApplication(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OdmApplication.removeListener(getOdmApplication(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logWarn(TAG, "onResume....");
        // Connecting on every resume means that returning to the screen reopens the main socket
        // closed in onStop.
        getOdmApplication().connectMainSocket();
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().bindRemoteService(this, new BindServiceCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logWarn(TAG, "onStop....");
        getOdmApplication().disconnectMainSocket();
        com.huawei.smarthome.plugin.communicate.RemoteControlManager.getInstance().unbindRemoteService(this);
    }

    @Override
    public void onConnected(ConnectionInfo connectionInfo, String clientMode) {
        Log.d(clientTag, "onSocketConnectionSuccess");
        // Once connected, the button offers disconnect and the address fields are locked so they
        // match the live connection.
        connectButton.setText("DisConnect SOCKET SERVER");
        hostInput.setEnabled(false);
        portInput.setEnabled(false);
    }

    @Override
    public void onConnectFailed(ConnectionInfo info, String clientMode, Exception e) {
        Log.d(clientTag, "连接失败(Connecting Failed)");
        // A failed connection and a disconnect both restore the connect label and unlock the
        // fields.
        connectButton.setText("Connect SOCKET SERVER");
        hostInput.setEnabled(true);
        portInput.setEnabled(true);
    }

    @Override
    public void onDisconnected(ConnectionInfo info, String clientMode, Exception e) {
        // A non-null exception marks an abnormal disconnect; null means a manual one, and the UI
        // reset below is the same for both.
        if (e != null) {
            Log.d(clientTag, "异常断开(Disconnected with exception):" + e.getMessage());
        } else {
            Log.d(clientTag, "正常断开(Disconnect Manually)");
        }
        connectButton.setText("Connect SOCKET SERVER");
        hostInput.setEnabled(true);
        portInput.setEnabled(true);
    }

    @Override
    public void onReadPacket(ConnectionInfo info,
                             String clientMode,
                             IProtocol packet) {
        Log.d(clientTag, "onSocketReadResponse: " + packet);

        // A null packet is only logged.
        if (packet == null) {
            return;
        }

        // Dispatch is on the packet's item type, and only the first matching branch runs.
        if (CommandTable.ITEM_45_3_64.equals(packet)) {
            final IBody bodyRs = packet.findBody(CommandTable.CMD_45_3_64);
            if (bodyRs != null) {
                statusText.setText(bodyRs.readString());
            }
        } else if (CommandTable.ITEM_45_2_32.equals(packet) || CommandTable.ITEM_45_2_16.equals(packet)) {
            // The two 45_2 item types are handled together, and each body is looked up separately,
            // so a packet carrying only one of them updates only what it carries.
            final IBody total = packet.findBody(CommandTable.CMD_45_2_32);
            if (total != null) {
                final long size = total.readLong();
                // Integer division truncates: a value of 5120 shows "5MB", and anything under 1024
                // shows "0MB".
                receivedSizeText.setText(String.valueOf(size / 1024) + "MB");
            }

            final IBody body7 = packet.findBody(CommandTable.CMD_45_2_16);
            if (body7 != null) {
                // This value is read but not shown.
                body7.readLong();
            }
        } else if (CommandTable.ITEM_45_5_160.equals(packet)) {
            final IBody bodyPulse = packet.findBody(CommandTable.CMD_45_5_160);
            if (bodyPulse != null) {
                // The pulse body's string replaces the previous pulse text.
                pulseText.setText(bodyPulse.readString());
            }
        } else {
            CommandTable.isValidItem(packet);
        }
    }

    @Override
    public void onWritePacket(ConnectionInfo info,
                              String clientMode,
                              IProtocol packet) {
        Log.d(clientTag, "onSocketWriteResponse: " + packet);
    }

    @Override
    public void onPulsePacket(ConnectionInfo info, IProtocol packet) {
        Log.d(clientTag, "onPulseSend: " + packet);
    }

    @Override
    int getLayoutId() {
        // Supplies the layout that IBaseActivity.onCreate inflates.
        return R.layout.activity_main;
    }
}
