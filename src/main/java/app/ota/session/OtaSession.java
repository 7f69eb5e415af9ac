/*
 * Runs the two exchanges of an over-the-air firmware check: checkUpdate posts a
 * DEVICE-REQ/FUMO-REQ XML document describing the device and turns the reply into an
 * RsFwUpdatePackage, while reportResult posts a NOTIFY-FUMO-REQ carrying a correlator and result
 * code and returns whether the reply was accepted. Both read their target address from the agent's
 * check cycle and stop early when NetworkChecker reports no connection or that address is empty.
 * Both then build the body by string concatenation, send it through HttpPoster and read the reply
 * with an Android pull parser. Parsing an update reply also pushes the server's HEARTBEAT into the
 * shared check cycle as a side effect. Every method is static and nothing is kept between calls.
 */
package app.ota.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import app.ota.session.HttpPoster;
import app.ota.session.NetworkChecker;

import com.quatelix.ota.main.DeviceInfo;
import com.quatelix.ota.main.OtaAgent;
import com.quatelix.ota.main.RsFwUpdatePackage;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ota.sdk.ChannelUtils;
import app.ota.sdk.Logger;
import app.ota.sdk.StringUtils;

/**
 * This class represents a OTA session
 * <p>
 * The XML element is like below:
 * <p>
 * <?xml version="1.0"?>
 * &lt;!DOCTYPE rsota PUBLIC "-//REDSTONE//DTD RSOTA 1.0//EN" "rsota.dtd">
 * <rsota version="1.1" last="" next="" >
 */

public class OtaSession {

    /**
     * Returns null in three cases the caller cannot tell apart: no network, an empty server
     * address, or a reply that is empty or fails to parse. A reply that parses but carries no
     * recognised parm still yields a non-null package with no fields set, because
     * parseUpdateResponse creates the package on the start-of-document event.
     */
    public static RsFwUpdatePackage checkUpdate(Context context) {

        if (!NetworkChecker.getInstance().isNetworkConnected(context)) {
            Logger.debug("RsTorchOtaSession", "network is disable......");
            return null;
        }

        String serverUrl = OtaAgent.getInstance().getCheckCycle().getServerAddress();

        if (StringUtils.isEmpty(serverUrl)) {
            Logger.error("RsTorchOtaSession", "server url is null");
            return null;
        }

        String requestString = buildDeviceRequest(context);
        Logger.debug("RsTorchOtaSession", "request string = " + requestString);

        // An empty reply from HttpPoster is passed on as is, and parseUpdateResponse turns it into
        // null.
        String postResult = HttpPoster.postData(context, serverUrl, requestString);
        Logger.info("RsTorchOtaSession", "response string = " + postResult);

        RsFwUpdatePackage update = parseUpdateResponse(context, postResult);

        if (update != null) {
            Logger.info("RsTorchOtaSession", "sync success");
        } else {
            Logger.info("RsTorchOtaSession", "sync failed");
        }

        return update;
    }

    /**
     * Returns the whole device-request document as one string; the GPS value is assembled first
     * because it combines three DeviceInfo lookups.
     */
    private static String buildDeviceRequest(Context context) {
        StringBuffer gps = new StringBuffer();

        gps.append(DeviceInfo.getNetworkInfo(context));
        gps.append("-");

        // operator code is split after its first three digits, "0,0" when unknown or too short
        String operator = StringUtils.escapeXml(DeviceInfo.getCarrier());
        // A carrier of "46001" gives "460,01", and characters past the fifth are dropped, so
        // "310260" gives "310,26". The length check runs on the escaped string. The "UNKNOWN" test
        // keeps that value from being split into "UNK,NO".
        if (StringUtils.isEmpty(operator) || operator.length() < 5
                || "UNKNOWN".equals(operator)) {
            gps.append(0);
            gps.append(",");
            gps.append(0);
        } else {
            gps.append(operator.substring(0, 3));
            gps.append(",");
            gps.append(operator.substring(3, 5));
        }

        // The finished GPS value has the shape <network>-460,01,<cell>, with the network and cell
        // parts placed as DeviceInfo returns them.
        gps.append(",").append(DeviceInfo.getCellInfo(context));

        // ISTEST and NETWORK are always sent with empty values and the FUMO-REQ characteristic has
        // no children. OPERATORS carries the full escaped carrier string, of which GPS uses only
        // the first five characters.
        StringBuffer requestString =
                new StringBuffer()
                        .append("<?xml version=\"1.0\"?>")
                        .append("<!DOCTYPE rsota PUBLIC \"-//REDSTONE//DTD RSOTA 1.0//EN\" ")
                        .append("\"rsota.dtd\">")
                        .append("<rsota version=\"1.1\" last=\"\" next=\"\" >")
                        .append("<characteristic type=\"DEVICE-REQ\">")
                        .append("<parm name=\"DEVICE-ID\" value=\"" + DeviceInfo.getBuildTime() + "\"/>")
                        .append("<parm name=\"MANUFACTURER\" value=\"" + StringUtils.escapeXml(DeviceInfo.getManufacturer()) + "\"/>")
                        .append("<parm name=\"MODEL\" value=\"" + StringUtils.escapeXml(DeviceInfo.getModel()) + "\"/>")
                        .append("<parm name=\"SOFTWARE-VERSION\" value=\"" + StringUtils.escapeXml(DeviceInfo.getFirmwareVersion()) + "\"/>")
                        .append("<parm name=\"LANGUAGE\" value=\"" + StringUtils.escapeXml(DeviceInfo.getLocale(context)) + "\"/>")
                        .append("<parm name=\"ISTEST\" value=\"\"/>")
                        .append("<parm name=\"NETWORK\" value=\"\"/>")
                        .append("<parm name=\"OPERATORS\" value=\"" + StringUtils.escapeXml(DeviceInfo.getCarrier()) + "\"/>")
                        .append("<parm name=\"GPS\" value=\"" + gps.toString() + "\"/>")
                        .append("<parm name=\"CHANNEL-ID\" value=\"" + StringUtils.escapeXml(ChannelUtils.getChannelId(context)) + "\"/>")
                        .append("<parm name=\"OS-VERSION\" value=\"" + StringUtils.escapeXml(DeviceInfo.getSystemVersion()) + "\"/>")
                        .append("</characteristic>")
                        .append("<characteristic type=\"FUMO-REQ\" />")
                        .append("</rsota>");
        return requestString.toString();
    }

    /**
     * The caller's status code is translated by mapResultCode before anything else, so the server
     * only sees the mapped value; for example 1603 is sent as 401. Returns false on no network, an
     * empty report address, or a reply that parseReportResponse rejects, and nothing is retried
     * here.
     */
    public static boolean reportResult(Context context, String correlator, int code) {
        code = mapResultCode(code);

        if (!NetworkChecker.getInstance().isNetworkConnected(context)) {
            return false;
        }

        String postURL = OtaAgent.getInstance().getCheckCycle().getReportAddress();
        Logger.debug("RsTorchOtaSession", "report server url = " + postURL);

        if (StringUtils.isEmpty(postURL)) {
            Logger.error("RsTorchOtaSession", "server url is null");
            return false;
        }

        String request = buildReportRequest(correlator, code, context);
        Logger.debug("RsTorchOtaSession", "report request = " + request);

        String response = HttpPoster.postData(context, postURL, request);
        Logger.info("RsTorchOtaSession", "response = " + response);

        boolean result = parseReportResponse(context, response);

        if (result) {
            Logger.info("RsTorchOtaSession", "report success");
        } else {
            Logger.info("RsTorchOtaSession", "report failed");
        }

        return result;
    }

    /**
     * The correlator and the already-mapped code are inserted between the attribute quotes as
     * passed in, without escapeXml; the device fields match those of the update request.
     */
    private static String buildReportRequest(String correlator, int code, Context context) {
        StringBuffer requestString =
                new StringBuffer()
                        .append("<?xml version=\"1.0\"?>")
                        .append("<!DOCTYPE rsota PUBLIC \"-//REDSTONE//DTD RSOTA 1.0//EN\" ")
                        .append("\"rsota.dtd\">")
                        .append("<rsota version=\"1.1\" last=\"\" next=\"\" >")

                        .append("<characteristic type=\"NOTIFY-FUMO-REQ\">")
                        .append("<parm name=\"DEVICE-ID\" value=\"" + DeviceInfo.getBuildTime() + "\"/>")
                        .append("<parm name=\"MANUFACTURER\" value=\"" + StringUtils.escapeXml(DeviceInfo.getManufacturer()) + "\"/>")
                        .append("<parm name=\"MODEL\" value=\"" + StringUtils.escapeXml(DeviceInfo.getModel()) + "\"/>")
                        .append("<parm name=\"CORRELATOR\" value=\"" + correlator + "\"/>")
                        .append("<parm name=\"RESULT-CODE\" value=\"" + code + "\"/>")
                        .append("<parm name=\"CHANNEL-ID\" value=\"" + StringUtils.escapeXml(ChannelUtils.getChannelId(context)) + "\"/>")
                        .append("</characteristic>")

                        .append("</rsota>");

        return requestString.toString();
    }

    /**
     * Accepts any well-formed reply unless a parm named CODE has an empty value. A reply with no
     * CODE parm at all still returns true, and a non-empty code is not compared to anything. Any
     * parser, I/O or other exception is logged and turned into false.
     */
    private static boolean parseReportResponse(Context context, String response) {
        if (StringUtils.isEmpty(response)) {
            return false;
        }

        XmlPullParser pullParser = Xml.newPullParser();
        InputStream ins = StringUtils.toInputStream(response);

        try {
            pullParser.setInput(ins, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {

                        break;
                    }
                    case XmlPullParser.START_TAG: {

                        if (!pullParser.getName().equals("rsota")) {
                            if (pullParser.getName().equals("parm")) {
                                // The first attribute is read as the parm name and the second as
                                // its value, so each parm element must list name before value. A
                                // parm with fewer attributes makes getAttributeValue throw
                                // IndexOutOfBoundsException, and the catch-all below turns that
                                // into false.
                                String name = pullParser.getAttributeValue(0);
                                if (!TextUtils.isEmpty(name) && name.equals("CODE")) {
                                    String value = pullParser.getAttributeValue(1);
                                    if (StringUtils.isEmpty(value)) {
                                        Logger.error("RsTorchOtaSession", "parse response failed as code is null");
                                        return false;
                                    }
                                } else if (!TextUtils.isEmpty(name) && name.equals("DESCRIPTION")) {
                                }
                            }
                        }

                        break;
                    }
                    case XmlPullParser.END_TAG: {

                        break;
                    }
                }
                event = pullParser.next();
            }

            return true;
        } catch (XmlPullParserException e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return false;
        } catch (IOException e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return false;
        } finally {
            // Runs on every exit, including the early return false from inside the loop.
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks every start tag in the reply and passes recognised parm values to one package.
     * Characteristic boundaries are not tracked, so when the same parm appears twice the last one
     * seen is the last value handed to the setter. CODE and KEY both go to setKey, so whichever
     * comes later wins. A number that fails to parse, such as a HEARTBEAT of "abc", lands in the
     * catch-all, and the whole result becomes null instead of a partly filled package.
     */
    private static RsFwUpdatePackage parseUpdateResponse(Context context, String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }

        InputStream ins = StringUtils.toInputStream(response);
        RsFwUpdatePackage update = null;

        XmlPullParser pullParser = Xml.newPullParser();
        try {
            pullParser.setInput(ins, "UTF-8");
            int event = pullParser.getEventType();
            boolean hasMediaItem = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT: {
                        // The first event after setInput is START_DOCUMENT, so the package exists
                        // before any start tag is handled; the setters below rely on update being
                        // non-null.
                        update = new RsFwUpdatePackage();
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        if (!pullParser.getName().equals("characteristic")) {
                            if (pullParser.getName().equals("parm")) {

                                String name = pullParser.getAttributeValue(0);

                                if (!TextUtils.isEmpty(name) && name.equals("CODE")) {
                                    update.setKey(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("DESCRIPTION")) {

                                    // a description is only taken once a media element was seen
                                    if (hasMediaItem) {
                                        update.setDescription(readParmValue(pullParser));
                                    }
                                } else if (!TextUtils.isEmpty(name) && name.equals("HEARTBEAT")) {
                                    // A missing value reads as "" and becomes 0. The number is
                                    // divided by 60 for the check cycle and by 3600 for the
                                    // package, using integer division: 7200 gives 120 and 2, while
                                    // 3000 gives 50 and 0. The check cycle is changed at once and
                                    // stays changed even if a later error makes this method return
                                    // null.
                                    int heartbeat = Integer.parseInt(TextUtils.isEmpty(readParmValue(pullParser)) ? "0" : readParmValue(pullParser));
                                    OtaAgent.getInstance().getCheckCycle().setHeartbeat(context, heartbeat / 60);
                                    update.setAutoCheckIntervalTime(heartbeat / 60 / 60);
                                } else if (!TextUtils.isEmpty(name) && name.equals("KEY")) {
                                    update.setKey(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("CORRELATOR")) {
                                    update.setCorrelator(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("OPERATION")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("UI-MODE")) {
                                    update.setUI_Mode(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("NAME")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("TYPE")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("OBJECTURI")) {
                                    update.setDownloadURL(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("SIZE")) {
                                    // Parsed as long, so a size such as 3000000000, above
                                    // Integer.MAX_VALUE, still fits.
                                    long size = Long.parseLong(TextUtils.isEmpty(readParmValue(pullParser)) ? "0" : readParmValue(pullParser));
                                    update.setSize(size);
                                } else if (!TextUtils.isEmpty(name) && name.equals("TOVERSION")) {
                                    update.setVersion(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("VENDOR")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("DESCRIPTION")) {
                                    update.setDescription(readParmValue(pullParser));
                                } else if (!TextUtils.isEmpty(name) && name.equals("INSTALLNOTIFYURI")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("DIFF-TYPE")) {
                                    int diffType = Integer.parseInt(TextUtils.isEmpty(readParmValue(pullParser)) ? "0" : readParmValue(pullParser));
                                    update.setType(diffType);
                                } else if (!TextUtils.isEmpty(name) && name.equals("ICON")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("INTEGRITYKEY")) {
                                } else if (!TextUtils.isEmpty(name) && name.equals("ISSUEDATE")) {
                                    String date = readParmValue(pullParser);
                                    // An empty ISSUEDATE leaves the package's date as it was
                                    // instead of setting it to "".
                                    if (!TextUtils.isEmpty(date)) {
                                        update.setDateLine(date);
                                    }
                                }

                            } else if (pullParser.getName().equals("media")) {
                                // Only the presence of a media start tag matters: its attributes
                                // are not read and the flag is never reset, so every DESCRIPTION
                                // after the first media tag is taken.
                                hasMediaItem = true;
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if (pullParser.getName().equals("characteristic")) {

                        }
                        break;
                    }
                }
                event = pullParser.next();
            }

            return update;
        } catch (XmlPullParserException e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return null;
        } catch (IOException e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return null;
        } catch (Exception e) {
            Logger.error("RsTorchOtaSession", e.getMessage());
            return null;
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the second attribute unescaped only when the element has exactly two attributes.
     * With one or three attributes it returns "", which the numeric parms above turn into 0.
     */
    private static String readParmValue(XmlPullParser pullParser) {
        if (pullParser.getAttributeCount() != 2) {
            return "";
        }

        return StringUtils.unescapeXml(pullParser.getAttributeValue(1));
    }

    // maps local status codes to the result codes sent to the server
    private static int mapResultCode(int code) {
        // 1600 becomes 200, and 1602 and 1604 both become 400. Any code not listed, such as 200 or
        // -1, is returned unchanged.
        switch (code) {
            case 1600:
                code = 200;
                break;
            case 1601:
                code = 201;
                break;
            case 1602:
            case 1604:
                code = 400;
                break;
            case 1603:
                code = 401;
                break;
            case 1605:
                code = 403;
                break;
            case 1606:
                code = 404;
                break;
            case 1607:
                code = 405;
                break;
            case 1608:
                code = 406;
                break;
            case 1609:
                code = 407;
                break;
            case 1610:
                code = 412;
                break;
        }

        return code;
    }
}
