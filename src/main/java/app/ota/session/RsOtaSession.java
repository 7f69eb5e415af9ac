/*
 * Talks to the firmware-update server when the platform version is "A1.0", and hands any other
 * platform to OtaSession. checkUpdate builds a FUMO-REQ JSON body from device and channel data,
 * posts it to the check-cycle server address and turns the reply into an RsFwUpdatePackage.
 * reportResult posts a NOTIFY-FUMO-REQ status to the report address and turns the reply into a
 * boolean. Both replies count only when their code is 1500, and either one may store a new check
 * cycle through OtaAgent's check cycle as a side effect. Parsing a sync reply can also persist the
 * download mode under "fw_dl_type" and start or stop the PCDN service.
 */
package app.ota.session;

import android.content.Context;
import android.text.TextUtils;

import com.edge.pcdn.PcdnManager;
import com.quatelix.ota.main.DeviceInfo;
import com.quatelix.ota.main.OtaAgent;
import com.quatelix.ota.main.RsFwUpdatePackage;

import app.ota.sdk.ChannelUtils;
import app.ota.sdk.Logger;
import app.ota.sdk.SharedPrefs;
import app.ota.sdk.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state here; what lasts between calls
 * is kept in SharedPrefs and the OtaAgent singleton.
 */
public class RsOtaSession {

    /**
     * Returns null when offline, when the server address is empty, or when parseSyncResponse
     * rejects the reply. The platform check runs first, so a device on another platform is
     * delegated even with no network.
     */
    public static RsFwUpdatePackage checkUpdate(Context context) {
        if (!ChannelUtils.getPlatformVersion(context).equalsIgnoreCase("A1.0")) {
            return OtaSession.checkUpdate(context);
        }
        if (!NetworkChecker.getInstance().isNetworkConnected(context)) {
            return null;
        }
        String serverUrl = OtaAgent.getInstance().getCheckCycle().getServerAddress();
        if (StringUtils.isEmpty(serverUrl)) {
            Logger.error("RsOtaSession", "server url is null");
            return null;
        }
        String syncRequest = buildSyncRequest(context);
        // buildSyncRequest returns null on a JSONException, and that null is passed on to
        // HttpPoster.postData as the request body.
        String response = HttpPoster.postData(context, serverUrl, syncRequest);
        // "sync success" only means a 1500 reply was parsed, not that an update was offered.
        RsFwUpdatePackage rfup = parseSyncResponse(context, response);//check server response;
        if (null != rfup) {
            Logger.info("RsOtaSession", "sync success");
        } else {
            Logger.info("RsOtaSession", "sync failed");
        }
        return rfup;
    }

    /**
     * Builds the sync body from top-level device fields plus a nested "carrier" object holding app
     * and channel data. Values passed through nullToEmpty are always sent. utdid, devid, loc,
     * appid, pkgname and version are not, and org.json's put drops a key whose value is null, so
     * those keys can be missing from the body.
     */
    private static String buildSyncRequest(Context context) {
        // The wire names are the server's; buildReportRequest sends the same fields from the same
        // getters.
        String utdid = DeviceInfo.getUdid(context);
        String devid = DeviceInfo.getDeviceId();
        String man = StringUtils.nullToEmpty(DeviceInfo.getManufacturer());
        String mod = StringUtils.nullToEmpty(DeviceInfo.getModel());
        String lang = StringUtils.nullToEmpty(DeviceInfo.getLocale(context));
        String operator = StringUtils.nullToEmpty(DeviceInfo.getCarrier());
        String osv = StringUtils.nullToEmpty(DeviceInfo.getSystemVersion());
        String swv = StringUtils.nullToEmpty(DeviceInfo.getFirmwareVersion());
        String loc = DeviceInfo.getLocationInfo(context);
        String buildtime = StringUtils.nullToEmpty(DeviceInfo.getBuildTime());

        String channel = StringUtils.nullToEmpty(ChannelUtils.getChannelId(context));
        String appid = ChannelUtils.getAppId(context);
        String pkgname = ChannelUtils.getPackageName(context);
        String version = ChannelUtils.getAppVersion(context);

        JSONObject syncObject = new JSONObject();
        try {
            // The same literal "A1.0" that gates checkUpdate is sent as the protocol version.
            syncObject.put("version", "A1.0");
            syncObject.put("session", "FUMO-REQ");
            syncObject.put("devid", devid);
            syncObject.put("utdid", utdid);
            syncObject.put("man", man);
            syncObject.put("mod", mod);
            syncObject.put("osv", osv);
            syncObject.put("swv", swv);
            syncObject.put("lang", lang);
            syncObject.put("operator", operator);
            syncObject.put("loc", loc);
            syncObject.put("buildtime", buildtime);

            JSONObject carrierObject = new JSONObject();
            carrierObject.put("appid", appid);
            carrierObject.put("pkgname", pkgname);
            carrierObject.put("channel", channel);
            carrierObject.put("version", version);
            // This path always sends rollback as 0.
            carrierObject.put("rollback", 0);

            syncObject.put("carrier", carrierObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String request = syncObject.toString();
        // These logs run only after serialization succeeded; on a JSONException only the stack
        // trace is printed.
        Logger.debug("RsOtaSession", "sync request device info: request type:firmware update;device id:" + devid + ";utdid:" + utdid + ";lang:" + lang);
        Logger.debug("RsOtaSession", "brand:" + man + ";model:" + mod + ";firmware version:" + swv + ";os version:" + osv);
        Logger.debug("RsOtaSession", "rskey:" + appid + ";pkgname:" + pkgname + ";channelId:" + channel + ";os buildtime:" + buildtime);
        return request;
    }

    /**
     * key is used only on the A1.0 path; the delegated OtaSession.reportResult receives corrid and
     * resultCode only. Returns false without posting when offline or when the report address is
     * empty.
     */
    public static boolean reportResult(Context context, String corrid, String key, int resultCode) {
        if (!ChannelUtils.getPlatformVersion(context).equalsIgnoreCase("A1.0")) {
            return OtaSession.reportResult(context, corrid, resultCode);
        }
        if (!NetworkChecker.getInstance().isNetworkConnected(context)) {
            Logger.info("RsOtaSession", "Network Unavailable......");
            return false;
        }
        // Reads the report address, which is separate from the server address used for syncing.
        String serverUrl = OtaAgent.getInstance().getCheckCycle().getReportAddress();
        if (StringUtils.isEmpty(serverUrl)) {
            Logger.error("RsOtaSession", "server url is null");
            return false;
        }
        String reportRequest = buildReportRequest(context, corrid, key, resultCode);
        String response = HttpPoster.postData(context, serverUrl, reportRequest);
        boolean success = parseReportResponse(context, response);
        if (success) {
            Logger.info("RsOtaSession", "report success");
        } else {
            Logger.info("RsOtaSession", "report failed");
        }
        return success;
    }

    /**
     * Returns false for an empty response, a code other than 1500, or a response that does not
     * parse (no code, a non-numeric code or cycle).
     */
    private static boolean parseReportResponse(Context context, String response) {
        if (StringUtils.isEmpty(response)) {
            return false;
        }
        try {
            Logger.debug("RsOtaSession", "response = " + response);
            JSONObject jObject = new JSONObject(response);
            // getString throws JSONException when "code" is absent, which the catch turns into
            // false. A numeric JSON code is read as its text, so both 1500 and "1500" pass.
            String code = jObject.getString("code");
            if (StringUtils.isEmpty(code)) {
                Logger.error("RsOtaSession", "parse response failed as code is null");
                return false;
            }
            int responseCode = Integer.parseInt(code);
            if (1500 != responseCode) {
                Logger.info("RsOtaSession", "response failed as code = " + code);
                // Any code other than 1500 counts as failure.
                return false;
            }
            // Runs only after the 1500 check, so a failed reply never changes the cycle. The value
            // is multiplied by 60 before saving, so "30" saves 1800. A non-numeric cycle throws
            // NumberFormatException and turns an otherwise accepted report into false.
            if (jObject.has("cycle")) {
                OtaAgent.getInstance().getCheckCycle().saveCheckCycle(context, Integer.parseInt(jObject.getString("cycle")) * 60);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Wraps the result code, the caller's corrid as "correlator" and key, together with a subset
     * of the sync request's device fields, under "status". Returns null on JSONException, and
     * reportResult then posts that null as the body.
     */
    private static String buildReportRequest(Context context, String corrid, String key, int resultCode) {
        JSONObject syncObject = new JSONObject();
        try {
            syncObject.put("version", "A1.0");
            syncObject.put("session", "NOTIFY-FUMO-REQ");
            JSONObject jsObject = new JSONObject();
            // resultCode is sent as a JSON number, while the reply's code is read back as text.
            jsObject.put("code", resultCode);
            // A null corrid or key drops that key from the status object, since put removes null
            // mappings.
            jsObject.put("correlator", corrid);
            String devid = DeviceInfo.getDeviceId();
            String utdid = DeviceInfo.getUdid(context);

            String appid = ChannelUtils.getAppId(context);
            String channel = StringUtils.nullToEmpty(ChannelUtils.getChannelId(context));
            String man = StringUtils.nullToEmpty(DeviceInfo.getManufacturer());
            String mod = StringUtils.nullToEmpty(DeviceInfo.getModel());
            String swv = StringUtils.nullToEmpty(DeviceInfo.getFirmwareVersion());
            String operator = StringUtils.nullToEmpty(DeviceInfo.getCarrier());

            jsObject.put("devid", devid);
            jsObject.put("utdid", utdid);
            jsObject.put("appid", appid);
            jsObject.put("channel", channel);
            jsObject.put("man", man);
            jsObject.put("mod", mod);

            jsObject.put("key", key);
            jsObject.put("swv", swv);
            jsObject.put("operator", operator);
            syncObject.put("status", jsObject);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        String request = syncObject.toString();
        // Logs the whole body, device ids included.
        Logger.debug("RsOtaSession", "report request = " + request);
        Logger.debug("RsOtaSession", "report request device info: request type:report;resultCode:" + resultCode + ";crrid:" + corrid);
        return request;
    }

    /**
     * Returns null for an empty response, a code other than 1500 or a response that does not parse
     * (a missing or non-JSON field, a non-numeric number); otherwise it returns a package even when
     * there is no "fw" object, so callers must check for that object's fields rather than a
     * non-null result.
     */
    private static RsFwUpdatePackage parseSyncResponse(Context context, String response) {
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        RsFwUpdatePackage rfup = null;
        try {
            Logger.debug("RsOtaSession", "response = " + response);
            JSONObject jObject = new JSONObject(response);
            String code = jObject.getString("code");
            if (StringUtils.isEmpty(code)) {
                Logger.error("RsOtaSession", "parse response failed as code is null");
                return null;
            }
            int responseCode = Integer.parseInt(code);
            if (1500 != responseCode) {
                Logger.info("RsOtaSession", "response failed as code = " + code);
                return null;
            }
            // The package is created only after the 1500 check. From here, any later parse failure
            // discards it through the catch, even when some fields were already set.
            rfup = new RsFwUpdatePackage();
            // Saves cycle times 60 but keeps the raw value on the package: "30" saves 1800 and
            // sets an interval of 30. The saved cycle stays saved even if a later field fails to
            // parse and the method returns null.
            if (jObject.has("cycle")) {
                OtaAgent.getInstance().getCheckCycle().saveCheckCycle(context, Integer.parseInt(jObject.getString("cycle")) * 60);
                rfup.setAutoCheckIntervalTime(Integer.parseInt(jObject.getString("cycle")));
            }
            // A pdl that is present but empty leaves the package's PDL at its default and changes
            // nothing stored.
            if (jObject.has("pdl")) {
                String pdlvalue = jObject.getString("pdl");
                int lastPdl;
                if (!TextUtils.isEmpty(pdlvalue)) {
                    rfup.setPDL(Integer.parseInt(pdlvalue));
                    Logger.info("RsOtaSession", "package dl mode  " + rfup.getPDL() + " ...");
                    // The stored mode defaults to 1 when never written. It is rewritten, and the
                    // PCDN service toggled, only when the new value differs, so repeated syncs
                    // with the same pdl leave the service alone. Any value other than 1 starts the
                    // service: stored 1 with pdl "2" stores 2 and starts it; stored 2 with pdl "1"
                    // stores 1 and stops it.
                    lastPdl = SharedPrefs.getInt(context, "fw_dl_type", 1);
                    if (rfup.getPDL() != lastPdl) {
                        SharedPrefs.putInt(context, "fw_dl_type", rfup.getPDL());
                        if (rfup.getPDL() == 1) {
                            OtaAgent.getInstance().stopPcdnService();
                        } else {
                            OtaAgent.getInstance().startPcdnService();
                        }
                    }
                } else {
                    Logger.warn("RsOtaSession", "pdl value is null");
                }
            }
            // Top-level ext is set first, so an ext inside fw, read later, replaces it.
            if (jObject.has("ext")) {
                rfup.setExt(jObject.getString("ext"));
            }
            //response has fw field, fw update exist;
            if (jObject.has("fw")) {
                Logger.debug("RsOtaSession", "frimware update exist.....");
                JSONObject jsObject = (JSONObject) jObject.get("fw");
                if (jsObject.has("key")) {
                    rfup.setKey(jsObject.getString("key"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &key = " + rfup.getKey());
                }
                if (jsObject.has("correlator")) {
                    rfup.setCorrelator(jsObject.getString("correlator"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &crrid = " + rfup.getCorrelator());
                }
                // getPDL here reflects the pdl parsed above, so pdl has to be read before fw. Only
                // mode 2 gets a PCDN URL.
                if (jsObject.has("objecturi")) {
                    rfup.setDownloadURL(jsObject.getString("objecturi"));
                    String dlUrl = jsObject.getString("objecturi");
                    if (rfup.getPDL() == 2) {
                        Logger.info("RsOtaSession", "RsFwUpdatePackage parseSyncResponse DownloadURL"
                                + " : " + dlUrl);
                        String newdlUrl = dlUrl;
                        // The check for "decdn" keeps an already-rewritten URL from becoming
                        // "dedecdn". Only the first "cdn" (the host's) is changed, not later ones in
                        // the path.
                        if (dlUrl.contains("cdn") && !dlUrl.contains("decdn")) {
                            newdlUrl = dlUrl.replaceFirst("cdn", "decdn");
                        }
                        Logger.info("RsOtaSession", "newdlUrl-->" + newdlUrl);
                        // The rewritten URL, not the original, is passed with "down". The result
                        // is stored apart from the plain download URL, which keeps the unmodified
                        // objecturi.
                        String pdlUrl = PcdnManager.PCDNAddress("down", newdlUrl);
                        Logger.info("RsOtaSession", "pdlUrl-->" + pdlUrl);
                        rfup.setPDownloadURL(pdlUrl);
                    } else {
                        // Clears the PCDN URL for every mode other than 2, so callers see null
                        // there.
                        rfup.setPDownloadURL(null);
                    }
                }
                if (jsObject.has("objectsize")) {
                    // objectsize is read as text and parsed as a long; a non-numeric value makes
                    // the whole parse return null.
                    rfup.setSize(Long.parseLong(jsObject.getString("objectsize")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &deltaSize = " + rfup.getSize());
                }
                if (jsObject.has("toversion")) {
                    rfup.setVersion(jsObject.getString("toversion"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &targetVersion = " + rfup.getVersion());
                }
                if (jsObject.has("icv")) {
                    rfup.setIcv(jsObject.getString("icv"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &Icv = " + rfup.getIcv());
                }
                if (jsObject.has("dateline")) {
                    rfup.setDateLine(jsObject.getString("dateline"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &DateLine = " + rfup.getDateLine());
                }
                if (jsObject.has("brief")) {
                    rfup.setDescription(jsObject.getString("brief"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &brief = " + rfup.getDescription());
                }
                // type, autodl, force and remindtype are each parsed from their text, and a
                // missing key leaves the package default.
                if (jsObject.has("type")) {
                    rfup.setType(Integer.parseInt(jsObject.getString("type")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &Type = " + rfup.getType());
                }
                if (jsObject.has("autodl")) {
                    rfup.setAutodl(Integer.parseInt(jsObject.getString("autodl")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &Autodl = " + rfup.getAutodl());
                }
                if (jsObject.has("force")) {
                    rfup.setForceUpdate(Integer.parseInt(jsObject.getString("force")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &ForceUpdate = " + rfup.getForceUpdate());
                }
                if (jsObject.has("remindtype")) {
                    rfup.setRemindType(Integer.parseInt(jsObject.getString("remindtype")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &remindtype = " + rfup.getRemindType());
                }
                // remindtime is the only one of these numbers also skipped when it is an empty
                // string, so "" leaves it unset instead of failing the parse.
                if (jsObject.has("remindtime")
                        && !jsObject.getString("remindtime").equals("")) {
                    rfup.setRemindTime(Integer.parseInt(jsObject.getString("remindtime")));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &remindtime = " + rfup.getRemindTime());
                }
                if (jsObject.has("ext")) {
                    rfup.setExt(jsObject.getString("ext"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &Ext = " + rfup.getExt());
                }
                if (jsObject.has("fwext")) {
                    rfup.setFwExt(jsObject.getString("fwext"));
                    Logger.debug("RsOtaSession", "frimware update exist "
                            + " &fwext = " + rfup.getFwExt());
                }

                // An empty exect string is skipped. Any other value that is not an object makes
                // getJSONObject throw, which returns null for the whole reply. A present exect
                // object marks the package for a server-scheduled install.
                if (jsObject.has("exect") &&
                        !jsObject.getString("exect").equals("")) {
                    JSONObject exectObject = jsObject.getJSONObject("exect");
                    if (exectObject != null) {
                        rfup.setServerInstall(true);
                    }
                    if (exectObject.has("exect_m")) {
                        JSONArray jsArray = exectObject.getJSONArray("exect_m");
                        // Each of the four schedule arrays is copied element by element, each
                        // element read as text and parsed. An empty array leaves its setter
                        // uncalled, and a non-numeric element aborts the parse; for example
                        // exect_h of ["2","3"] gives hours {2, 3}.
                        if (jsArray.length() > 0) {
                            int[] months = new int[jsArray.length()];
                            for (int index = 0; jsArray.length() > index; index++) {
                                months[index] = Integer.parseInt(jsArray.getString(index));
                            }
                            rfup.setInstallMonth(months);
                        }

                    }
                    if (exectObject.has("exect_w")) {
                        JSONArray jsArray = exectObject.getJSONArray("exect_w");
                        if (jsArray.length() > 0) {
                            int[] weekDay = new int[jsArray.length()];
                            for (int index = 0; jsArray.length() > index; index++) {
                                weekDay[index] = Integer.parseInt(jsArray.getString(index));
                            }
                            rfup.setInstallWeekDay(weekDay);
                        }
                    }
                    if (exectObject.has("exect_d")) {
                        JSONArray jsArray = exectObject.getJSONArray("exect_d");
                        if (jsArray.length() > 0) {
                            int[] calendarDay = new int[jsArray.length()];
                            for (int index = 0; jsArray.length() > index; index++) {
                                calendarDay[index] = Integer.parseInt(jsArray.getString(index));
                            }
                            rfup.setInstallCalendarDay(calendarDay);
                        }
                    }

                    if (exectObject.has("exect_h")) {
                        JSONArray jsArray = exectObject.getJSONArray("exect_h");
                        if (jsArray.length() > 0) {
                            int[] hour = new int[jsArray.length()];
                            for (int index = 0; jsArray.length() > index; index++) {
                                hour[index] = Integer.parseInt(jsArray.getString(index));
                            }
                            rfup.setInstallHour(hour);
                        }
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        // Reached with a package even when fw is absent, in which case it carries only cycle, pdl
        // and ext.
        return rfup;
    }

}
