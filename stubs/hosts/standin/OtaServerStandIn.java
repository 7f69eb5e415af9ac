/*
 * Stand-in for the firmware-update (OTA) server that the app's update client talks to (not
 * reachable here): a JDK HTTP server on 127.0.0.1. It offers the firmware file it is given to a
 * device whose version is older, serves the file with Range, and keeps the reports it gets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtaServerStandIn implements AutoCloseable {
    private final HttpServer server;
    private final byte[] firmware;
    private final String version;
    private final String brief;
    private final AtomicInteger correlators = new AtomicInteger();
    /** Every check request and every report, as the JSON the app sent. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** A pause after each 10 KiB of the file, as on a slow network (0: none). */
    public volatile long millisPerChunk;
    /** The Range header of every file request (null when there was none). */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Answers a Range with the whole file (200), as a server without Range support does. */
    public volatile boolean ignoreRange;

    public OtaServerStandIn(Path firmwareFile, String version, String brief) throws IOException {
        this.firmware = Files.readAllBytes(firmwareFile);
        this.version = version;
        this.brief = brief;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/request", this::check);
        server.createContext("/service/report", this::report);
        server.createContext("/fw/update.bin", this::file);
        server.start();
    }

    /** The address the app is to use: set it as the system property odm.ota.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(readBody(exchange));
            requests.add(request);
            JSONObject answer = new JSONObject().put("code", "1500");
            if (compareVersions(version, request.optString("swv")) > 0) {
                int correlator = correlators.incrementAndGet();
                answer.put("fw", new JSONObject()
                        .put("key", "key-" + md5().substring(0, 8))
                        .put("correlator", "corr-" + correlator)
                        .put("objecturi", address() + "/fw/update.bin")
                        .put("objectsize", String.valueOf(firmware.length))
                        .put("icv", md5())
                        .put("toversion", version)
                        .put("brief", brief));
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    private void report(HttpExchange exchange) throws IOException {
        try {
            reports.add(new JSONObject(readBody(exchange)));
            reply(exchange, 200, "{\"code\":\"1500\"}".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    /**
     * The firmware file; "Range: bytes=N-" or "bytes=N-M" gets 206 with those bytes (unless
     * ignoreRange).
     */
    private void file(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (ignoreRange || m == null || !m.matches()) {
            send(exchange, 200, firmware);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? firmware.length - 1 : Math.min(Integer.parseInt(m.group(2)), firmware.length - 1);
        if (from >= firmware.length || from > to) {
            reply(exchange, 416, new byte[0]);
            return;
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(firmware, from, part, 0, part.length);
        exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + firmware.length);
        send(exchange, 206, part);
    }

    private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = 0; offset < body.length; offset += 10240) {
                out.write(body, offset, Math.min(10240, body.length - offset));
                out.flush();
                if (millisPerChunk > 0) {
                    Thread.sleep(millisPerChunk);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String md5() {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(firmware)) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares the numbers in two version texts in order ("V1.10.0" is after "V1.9.2"). */
    static int compareVersions(String a, String b) {
        List<Integer> x = numbers(a);
        List<Integer> y = numbers(b);
        for (int i = 0; i < Math.max(x.size(), y.size()); i++) {
            int diff = (i < x.size() ? x.get(i) : 0) - (i < y.size() ? y.get(i) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static List<Integer> numbers(String text) {
        List<Integer> numbers = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        while (m.find()) {
            numbers.add(Integer.parseInt(m.group()));
        }
        return numbers;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** A JSON body (as an update server sends it, in UTF-8), or none. */
    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
