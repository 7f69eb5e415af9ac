/*
 * Stand-in for the outdoor CPE device (a router reached over USB; no such device here): TCP
 * servers on the set host's ports 8004 (framed device commands), 8006 (firmware intake) and 8003
 * (raw AP requests, answered in 2048-byte blocks). Answers come from its own state, which tests
 * and the starter set.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceStandIn implements AutoCloseable {
    public static final int MAIN_PORT = 8004;
    public static final int AP_PORT = 8003;
    public static final int OTA_PORT = 8006;

    // 45/3 device info
    public volatile String sn = "SN0012345678";
    public volatile String status = "online";
    public volatile String ip = "192.168.66.1";
    public volatile String mac = "00:11:22:33:44:55";
    public volatile String uptime = "3600";
    public volatile String firmwareVersion = "V1.0.0";
    // 45/6 device state, 45/2 traffic in bytes
    public volatile int state = 1;
    public volatile long monthTraffic = 3L * 1024 * 1024 * 1024;
    public volatile long todayTraffic = 5L * 1024 * 1024;
    // 45/10 OTA info, 45/11 current version, 45/5 text
    public volatile String manufacturer = "CYDAZA";
    public volatile String model = "CPE-O1";
    public volatile String releaseVersion = "R1";
    public volatile String carrier = "CMCC";
    public volatile String versionDescription = "current firmware";
    public volatile long versionSize = 1024 * 1024;
    public volatile String pulseText = "pulse ok";
    /** The status the device reports when an image of the announced length has been installed. */
    public volatile int installStatus = 100;
    // eSIM (service 29 on 8003): the EID, the profiles on the device, the phone's main SIM as the
    // device reads it, and the results the device reports for an open
    public volatile String eid = "89086030202200000022000012345678";
    public final List<Profile> profiles = new CopyOnWriteArrayList<>();
    public volatile String mainSimNumber = "13800138000";
    public volatile String mainSimImsi = "460001234567890";
    public volatile String mainSimIccid = "89860012345678901234";
    public volatile int openResult = 0;
    public volatile int removeResult = 0;
    /** The activation codes the device was asked to open. */
    public final List<String> activationCodes = new CopyOnWriteArrayList<>();

    /** An eSIM profile on the device. */
    public static class Profile {
        public final String imsi;
        public final String iccid;
        public final boolean active;

        public Profile(String imsi, String iccid, boolean active) {
            this.imsi = imsi;
            this.iccid = iccid;
            this.active = active;
        }
    }

    /** Every frame the app sent on 8004 and 8006, and every raw request on 8003, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    // firmware intake on 8006
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private long announcedSize = -1;
    private String announcedVersion;
    private int statusPolls;

    private final List<ServerSocket> servers = new ArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    public DeviceStandIn start() throws IOException {
        InetAddress host = InetAddress.getByName(System.getProperty("odm.device.host", "127.0.0.1"));
        for (int port : new int[]{MAIN_PORT, AP_PORT, OTA_PORT}) {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new java.net.InetSocketAddress(host, port));
            servers.add(server);
            Thread accept = new Thread(() -> acceptLoop(server, port), "device-" + port);
            accept.setDaemon(true);
            accept.start();
        }
        return this;
    }

    /** Drops every open connection, as a device that is unplugged and plugged in again. */
    public void dropConnections() {
        for (Socket client : clients) {
            closeQuietly(client);
        }
        clients.clear();
    }

    public int connectionCount(int port) {
        int count = 0;
        for (Socket client : clients) {
            if (client.getLocalPort() == port && !client.isClosed()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void close() {
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        dropConnections();
    }

    private void acceptLoop(ServerSocket server, int port) {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread serve = new Thread(() -> serve(client, port), "device-client-" + port);
                serve.setDaemon(true);
                serve.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client, int port) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            if (port == AP_PORT) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    byte[] request = Arrays.copyOf(buffer, n);
                    received.add(request);
                    for (byte[] reply : answerAp(request)) {
                        out.write(Arrays.copyOf(reply, 2048));
                        out.flush();
                    }
                }
                return;
            }
            DataInputStream data = new DataInputStream(in);
            while (true) {
                byte[] header = new byte[4];
                data.readFully(header);
                byte[] body = new byte[((header[2] & 0xFF) << 8) | (header[3] & 0xFF)];
                data.readFully(body);
                byte[] frame = new byte[4 + body.length];
                System.arraycopy(header, 0, frame, 0, 4);
                System.arraycopy(body, 0, frame, 4, body.length);
                received.add(frame);
                byte[] reply = port == MAIN_PORT ? answerMain(header[0], header[1]) : answerOta(header[0], header[1], body);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app or the test closed the connection
        } finally {
            closeQuietly(client);
        }
    }

    /** The reply to a request of family type/flag on 8004, in the same family, or null. */
    public byte[] answerMain(byte type, byte flag) {
        if (type != 45) {
            return null;
        }
        Frame reply = new Frame(type, flag);
        switch (flag) {
            case 3:
                return reply.text(0x30, sn).text(0x20, status).text(0x40, ip).text(0x50, mac)
                        .text(0x60, uptime).text(0x70, firmwareVersion).bytes();
            case 6:
                return reply.number(0xB0, state, 1).bytes();
            case 2:
                return reply.number(0x10, monthTraffic, 4).number(0x20, todayTraffic, 4).bytes();
            case 10:
                return reply.text(0x0A, sn).text(0xB0, manufacturer).text(0xC0, model)
                        .text(0xD0, firmwareVersion).text(0xE0, releaseVersion).text(0xF0, carrier).bytes();
            case 11:
                return reply.text(0x20, versionDescription).text(0x30, firmwareVersion)
                        .number(0x40, versionSize, 4).bytes();
            case 5:
                return reply.text(0xA0, pulseText).bytes();
            default:
                return null; // 45/1 is the app's own answer to the device
        }
    }

    /** The firmware image received on 8006 so far. */
    public synchronized byte[] image() {
        return image.toByteArray();
    }

    /**
     * One step of the firmware intake on 8006, answered in the same family: 0 for each accepted
     * step; the status polls after the start report 99, then installStatus if the image has the
     * announced length (and the device then runs that version), else 1.
     */
    private synchronized byte[] answerOta(byte type, byte flag, byte[] body) {
        if (type != 61) {
            return null;
        }
        Frame reply = new Frame(type, flag);
        byte[] data = body.length >= 2 ? Arrays.copyOfRange(body, 2, Math.min(body.length, 2 + (body[1] & 0xFF))) : new byte[0];
        switch (flag) {
            case 3: // start of a transfer
                image.reset();
                announcedSize = -1;
                return reply.number(0x30, 0, 1).bytes();
            case 2: // version name, space padded
                announcedVersion = new String(data, StandardCharsets.UTF_8).trim();
                return reply.number(0x20, 0, 1).bytes();
            case 5: // image size
                announcedSize = 0;
                for (byte b : data) {
                    announcedSize = (announcedSize << 8) | (b & 0xFF);
                }
                return reply.number(0x50, 0, 1).bytes();
            case 11: // description
                return reply.number(0x10, 0, 1).bytes();
            case 1: // a raw chunk of the image
                image.write(body, 0, body.length);
                return reply.number(0x10, 0, 1).bytes();
            case 4: // end of the image
                return reply.number(0x40, 0, 1).bytes();
            case 7:
                return reply.number(0x70, 0, 1).bytes();
            case 8: // install
                statusPolls = 0;
                return reply.number(0x80, 0, 1).bytes();
            case 9: // install status
                if (statusPolls++ == 0) {
                    return reply.number(0x90, 99, 1).bytes();
                }
                if (image.size() != announcedSize) {
                    return reply.number(0x90, 1, 1).bytes();
                }
                if (installStatus == 100 && announcedVersion != null) {
                    firmwareVersion = announcedVersion;
                }
                return reply.number(0x90, installStatus, 1).bytes();
            default:
                return null;
        }
    }

    /**
     * The answers to one raw request on 8003: the eSIM commands of service 29 ([1D][cmd][TLVs],
     * TLV lengths under 128 in one byte, else 81 or 82 and the length), each other request
     * acknowledged with its first two bytes.
     */
    private synchronized List<byte[]> answerAp(byte[] request) {
        List<byte[]> replies = new ArrayList<>();
        if (request.length < 2 || request[0] != 29) {
            replies.add(Arrays.copyOf(request, Math.min(2, request.length)));
            return replies;
        }
        int cmd = request[1];
        List<byte[][]> items = tlvs(request, 2, request.length);
        switch (cmd) {
            case 6: // profiles
                ByteArrayOutputStream list = new ByteArrayOutputStream();
                for (Profile profile : profiles) {
                    ByteArrayOutputStream entry = new ByteArrayOutputStream();
                    tlv(entry, 0x03, profile.imsi.getBytes(StandardCharsets.UTF_8));
                    tlv(entry, 0x04, profile.iccid.getBytes(StandardCharsets.UTF_8));
                    tlv(entry, 0x05, new byte[]{(byte) (profile.active ? 0 : 1)});
                    tlv(list, 0x82, entry.toByteArray());
                }
                ByteArrayOutputStream info = esim(6);
                tlv(info, 0x01, eid.getBytes(StandardCharsets.UTF_8));
                tlv(info, 0x81, list.toByteArray());
                replies.add(info.toByteArray());
                break;
            case 7: // the phone's main SIM
                ByteArrayOutputStream sim = esim(7);
                tlv(sim, 0x01, mainSimNumber.getBytes(StandardCharsets.UTF_8));
                tlv(sim, 0x02, mainSimImsi.getBytes(StandardCharsets.UTF_8));
                tlv(sim, 0x03, mainSimIccid.getBytes(StandardCharsets.UTF_8));
                replies.add(sim.toByteArray());
                break;
            case 1: // open: ack, then authentication (2) and download (5) reports
                byte[] code = value(items, 0x01);
                activationCodes.add(code == null ? "" : new String(code, StandardCharsets.UTF_8));
                replies.add(ack(1));
                int auth = code == null || code.length == 0 ? 1 : 0;
                replies.add(result(2, auth));
                if (auth == 0) {
                    replies.add(result(5, openResult));
                    if (openResult == 0) {
                        profiles.add(new Profile(mainSimImsi, String.format("8986%016d", Math.abs((long) Arrays.hashCode(code))), true));
                    }
                }
                break;
            case 8: // remove the listed profiles: ack, then report 9
                replies.add(ack(8));
                if (removeResult == 0) {
                    profiles.clear();
                }
                replies.add(result(9, removeResult));
                break;
            default:
                replies.add(ack(cmd));
        }
        return replies;
    }

    private static ByteArrayOutputStream esim(int cmd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(29);
        out.write(cmd);
        return out;
    }

    private static byte[] ack(int cmd) {
        ByteArrayOutputStream out = esim(cmd);
        tlv(out, 0x7F, new byte[4]);
        return out.toByteArray();
    }

    private static byte[] result(int cmd, int value) {
        ByteArrayOutputStream out = esim(cmd);
        tlv(out, 0x01, new byte[]{(byte) value});
        return out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length <= 0xFF) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write(value.length >> 8);
            out.write(value.length);
        }
        out.write(value, 0, value.length);
    }

    /** The TLVs of data[from, to) as {tag, value} pairs, top level only. */
    private static List<byte[][]> tlvs(byte[] data, int from, int to) {
        List<byte[][]> items = new ArrayList<>();
        int i = from;
        while (i + 1 < to) {
            int tag = data[i] & 0xFF;
            int length = data[i + 1] & 0xFF;
            i += 2;
            if (length == 0x81 || length == 0x82) {
                int bytes = length - 0x80;
                length = 0;
                for (int b = 0; b < bytes && i < to; b++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            length = Math.min(length, to - i);
            items.add(new byte[][]{{(byte) tag}, Arrays.copyOfRange(data, i, i + length)});
            i += length;
        }
        return items;
    }

    private static byte[] value(List<byte[][]> items, int tag) {
        for (byte[][] item : items) {
            if ((item[0][0] & 0xFF) == tag) {
                return item[1];
            }
        }
        return null;
    }

    /** A device frame: [type][flag][length:2] then items [cmd][len][data]. */
    public static class Frame {
        private final byte type;
        private final byte flag;
        private final ByteArrayOutputStream items = new ByteArrayOutputStream();

        public Frame(int type, int flag) {
            this.type = (byte) type;
            this.flag = (byte) flag;
        }

        public Frame item(int cmd, byte[] data) {
            items.write(cmd);
            items.write(data.length);
            items.write(data, 0, data.length);
            return this;
        }

        public Frame text(int cmd, String text) {
            return item(cmd, text.getBytes(StandardCharsets.UTF_8));
        }

        public Frame number(int cmd, long value, int width) {
            byte[] data = new byte[width];
            for (int i = width - 1; i >= 0; i--, value >>>= 8) {
                data[i] = (byte) value;
            }
            return item(cmd, data);
        }

        public byte[] bytes() {
            byte[] body = items.toByteArray();
            byte[] frame = new byte[4 + body.length];
            frame[0] = type;
            frame[1] = flag;
            frame[2] = (byte) (body.length >> 8);
            frame[3] = (byte) body.length;
            System.arraycopy(body, 0, frame, 4, body.length);
            return frame;
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
