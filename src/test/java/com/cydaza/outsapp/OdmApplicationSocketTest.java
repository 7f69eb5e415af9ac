package com.cydaza.outsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.socket.client.SocketMessageListener;

import com.cydaza.ap.ApManager;
import com.cydaza.ap.IResponseCallback;
import com.cydaza.ap.ResponseCode;
import com.cydaza.socket.data.CommandTable;
import com.cydaza.outsapp.net.NetworkBoundSocketFactory;
import com.cydaza.socket.data.IProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.OkSocketSSLConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocketFactory;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class OdmApplicationSocketTest {
    private DeviceStandIn device;
    private OdmApplication app;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<IProtocol> packets = new CopyOnWriteArrayList<>();
    private final List<Exception> disconnects = new CopyOnWriteArrayList<>();
    private final List<ResponseCode> apCodes = new CopyOnWriteArrayList<>();
    private final List<byte[]> apData = new CopyOnWriteArrayList<>();

    private final SocketMessageListener listener = new SocketMessageListener() {
        @Override
        public void onWritePacket(ConnectionInfo ci, String action, IProtocol packet) {
        }

        @Override
        public void onConnected(ConnectionInfo ci, String action) {
            events.add("connected " + ci.getPort());
        }

        @Override
        public void onDisconnected(ConnectionInfo ci, String action, Exception e) {
            events.add("disconnected " + ci.getPort());
            disconnects.add(e);
        }

        @Override
        public void onReadPacket(ConnectionInfo ci, String action, IProtocol packet) {
            packets.add(packet);
        }

        @Override
        public void onConnectFailed(ConnectionInfo ci, String action, Exception e) {
            events.add("failed " + ci.getPort());
        }

        @Override
        public void onPulsePacket(ConnectionInfo ci, IProtocol packet) {
        }
    };

    @Before
    public void setUp() throws Exception {
        device = new DeviceStandIn().start();
        app = (OdmApplication) RuntimeEnvironment.getApplication();
        // Registered before any connect, so no "connected" event is missed.
        OdmApplication.addListener(app, listener);
        // AP results come through ApManager's own listener, not the socket listener.
        ApManager.getInstance().setListener(new IResponseCallback() {
            @Override
            public void response(ResponseCode code, byte[] datas) {
                apCodes.add(code);
                apData.add(datas);
            }

            @Override
            public void response(ResponseCode code, String msg) {
            }
        });
    }

    @After
    public void tearDown() {
        // Sockets are reset before the device closes, so the closing is not taken as a loss the
        // app then reconnects from.
        app.resetSocketManager();
        device.close();
    }

    @Test
    public void theThreeConnectionsReachTheDevice() {
        app.connectMainSocket();
        app.connectOtaSocket();
        app.connectApSocket();
        // Main reports on port 8004 and OTA on 8006. The AP link shows up only as SOCKET_CONNECTED
        // from ApManager.
        MainLooper.runUntil("connections", () -> events.contains("connected 8004")
                && events.contains("connected 8006") && apCodes.contains(ResponseCode.SOCKET_CONNECTED));
        assertTrue(app.isMainConnected());
        assertTrue(app.isOtaConnected());
        // Exactly one connection on the AP port, so the connect was not made twice.
        assertEquals(1, device.connectionCount(DeviceStandIn.AP_PORT));
        // the AP connection is reported to the eSIM side only, not to the screens
        assertTrue(!events.contains("connected 8003"));
        assertEquals(ApManager.CONNECTED, ApManager.getInstance().getConnectState(app));
    }

    @Test
    public void deviceInfoRequestComesBackParsed() {
        app.connectMainSocket();
        MainLooper.runUntil("connected", () -> app.isMainConnected());
        assertTrue(app.sendToMainSocket(CommandTable.ITEM_45_3_3));
        MainLooper.runUntil("45/3 reply", () -> !packets.isEmpty());
        IProtocol reply = packets.get(0);
        assertTrue(reply.hasHeader(CommandTable.FAMILY_45_3));
        assertEquals(device.sn, reply.findBody(CommandTable.CMD_45_3_48).readString());
        assertEquals(device.ip, reply.findBody(CommandTable.CMD_45_3_64).readString());
        assertEquals(device.mac, reply.findBody(CommandTable.CMD_45_3_80).readString());
        assertEquals(device.firmwareVersion, reply.findBody(CommandTable.CMD_45_3_112).readString());
        // The device got exactly the request's bytes as its first frame.
        assertArrayEquals(CommandTable.ITEM_45_3_3.toBytes(), device.received.get(0));
    }

    @Test
    public void aLostConnectionComesBackAndAManualDisconnectIsReportedWithoutException() {
        app.connectMainSocket();
        MainLooper.runUntil("connected", () -> app.isMainConnected());
        device.dropConnections();
        MainLooper.runUntil("loss", () -> !disconnects.isEmpty());
        // A loss reports a non-null exception. The manual disconnect below reports null.
        assertNotNull(disconnects.get(0));
        MainLooper.runUntil("reconnect", () -> app.isMainConnected()
                && events.lastIndexOf("connected 8004") > events.indexOf("disconnected 8004"));

        app.disconnectMainSocket();
        MainLooper.runUntil("manual disconnect", () -> disconnects.size() == 2);
        assertNull(disconnects.get(1));
        assertTrue(!app.isMainConnected());
    }

    @Test
    public void apRequestsFollowTheRulesOfOnRequest() {
        ApManager ap = ApManager.getInstance();
        // Five bytes make a well-formed request. The three-byte one below is rejected as malformed
        // even with no socket, so the form check comes first.
        byte[] request = {29, 6, 0, 0, 0};
        ap.call(request);
        MainLooper.runUntil("no socket", () -> !apCodes.isEmpty());
        assertEquals(ResponseCode.ERROR_NO_SOCKET, apCodes.get(0));
        assertArrayEquals(new byte[]{0}, apData.get(0));
        ap.call(new byte[]{29, 6, 0});
        // No wait here: the malformed request is answered within call().
        assertEquals(ResponseCode.ERROR_DATA_FORM_ERROR, apCodes.get(1));

        // Opening the AP socket itself adds SOCKET_CONNECTED to the codes.
        ap.useSocket(true);
        MainLooper.runUntil("AP connected", () -> apCodes.contains(ResponseCode.SOCKET_CONNECTED));
        ap.call(request);
        MainLooper.runUntil("AP reply", () -> apCodes.contains(ResponseCode.SUCCESS));
        byte[] reply = apData.get(apCodes.indexOf(ResponseCode.SUCCESS));
        // The reply is 2048 bytes long and starts with the request's first two bytes.
        assertEquals(2048, reply.length);
        assertEquals(29, reply[0]);
        assertEquals(6, reply[1]);
        assertArrayEquals(request, device.received.get(0));

        // the control frames never reach the device; a requested close reports code 1
        ap.useSocket(false);
        // Five codes by now: ERROR_NO_SOCKET, ERROR_DATA_FORM_ERROR, SOCKET_CONNECTED, SUCCESS,
        // then the one for the close.
        MainLooper.runUntil("AP closed", () -> apCodes.size() == 5);
        assertEquals(ResponseCode.ERROR_NO_SOCKET, apCodes.get(4));
        assertArrayEquals(new byte[]{1}, apData.get(4));
        assertEquals(1, device.received.size());
        assertEquals(ApManager.NO_CONNECT, ap.getConnectState(app));
    }

    @Test
    public void anSslSocketThatCannotBeMadeIsNoPlainSocket() {
        // the default createSocket() of a factory makes no unconnected sockets and throws
        SSLSocketFactory unconnected = new SSLSocketFactory() {
            // Every overload but the no-argument createSocket() is stubbed only to satisfy the
            // abstract class.
            public String[] getDefaultCipherSuites() { return new String[0]; }
            public String[] getSupportedCipherSuites() { return new String[0]; }
            public Socket createSocket(Socket s, String h, int p, boolean a) { return null; }
            public Socket createSocket(String h, int p) { return null; }
            public Socket createSocket(String h, int p, InetAddress a, int lp) { return null; }
            public Socket createSocket(InetAddress h, int p) { return null; }
            public Socket createSocket(InetAddress h, int p, InetAddress a, int lp) { return null; }
        };
        OkSocketOptions options = new OkSocketOptions.Builder()
                .setSSLConfig(new OkSocketSSLConfig.Builder().setCustomSSLFactory(unconnected).build()).build();
        // The factory has to give up with null rather than fall back to an unencrypted socket.
        assertNull(NetworkBoundSocketFactory.getInstance().createPlainOrSslSocket(options));
    }
}
