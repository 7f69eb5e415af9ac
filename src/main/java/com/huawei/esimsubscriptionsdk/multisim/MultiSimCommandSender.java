/*
 * Builds SimCommand packets for service 29 and hands them to the DeviceConfigManager singleton.
 * Command 6 queries SIM info, 7 queries main SIM info, 8 removes profiles and 1 opens an eSIM.
 * Each payload is assembled as a hex string of tag-length-value elements, converted to bytes once,
 * and its byte count is stored as the data length. Only the two queries mark the command as
 * needing a response.
 */
package com.huawei.esimsubscriptionsdk.multisim;

import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.multisimservice.model.SimInfo;

import java.util.List;

public class MultiSimCommandSender {
  public static void sendSimInfoQuery(String authToken) {
    Logger.info("MultiSimSendCommandUtil", "sendSimInfoQuery enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(6);
    // An empty value still yields a tag 129 element with zero length, unlike encodeHexTlv, which
    // drops empty values entirely.
    String profileListTlv = TlvEncoder.encodeRawTlv(129, "");
    // If authToken is empty, encodeHexTlv returns "" and the tag 0 element is left out entirely.
    String tokenTlv = TlvEncoder.encodeHexTlv(0, authToken);
    Logger.debug("MultiSimSendCommandUtil", "SimInfoQuery: ", profileListTlv);
    // The token element goes first, so the device sees tag 0 before tag 129 when a token exists.
    byte[] bytes = HexUtil.hexToBytes(tokenTlv + profileListTlv);
    simCommand.setDataLength(bytes.length);
    simCommand.setData(bytes);
    simCommand.setNeedResponse(true);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  private static byte[] buildRemoveRequestBytes(String authToken, List<SimInfo> simInfos) {
    StringBuilder sb = new StringBuilder();
    for (SimInfo simInfo : simInfos) {
      // Each SimInfo becomes one tag 130 container. It holds IMSI as tag 3, ICCID as tag 4 and a
      // uint8 tag 5 flag that is 1 for an inactive SIM and 0 for an active one. An empty IMSI or
      // ICCID is omitted from the container.
      sb.append(TlvEncoder.encodeRawTlv(130, TlvEncoder.encodeHexTlv(3, simInfo.getImsi()) + TlvEncoder.encodeHexTlv(4, simInfo.getIccid()) + TlvEncoder.encodeTlv(5, !simInfo.isActive() ? 1 : 0, "uint8")));
    }
    // All containers are nested inside one tag 129 element after the token. An empty list gives
    // tag 129 with zero length.
    return HexUtil.hexToBytes(TlvEncoder.encodeHexTlv(0, authToken) + TlvEncoder.encodeRawTlv(129, sb.toString()));
  }

  public static void sendEsimProfileRemoveReq(String authToken, List<SimInfo> simInfos) {
    Logger.info("MultiSimSendCommandUtil", "sendEsimProfileRemoveReq enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(8);
    byte[] data = buildRemoveRequestBytes(authToken, simInfos);
    simCommand.setDataLength(data.length);
    simCommand.setData(data);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }


  public static void sendMainSimInfoQuery() {
    Logger.info("MultiSimSendCommandUtil", "sendMainSimInfoQuery enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(7);
    // The payload is just tag 1 with zero length; no token is sent for this query.
    String queryTlv = TlvEncoder.encodeRawTlv(1, "");
    Logger.info("MultiSimSendCommandUtil", "MainSimInfoQuery " + queryTlv);
    byte[] bytes = HexUtil.hexToBytes(queryTlv);
    simCommand.setDataLength(bytes.length);
    simCommand.setData(bytes);
    simCommand.setNeedResponse(true);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  public static void sendOpenEsimCommand(String authToken, String activationCode, int i, String phoneNumber) {
    Logger.debug("MultiSimSendCommandUtil", "the acCode ", activationCode);
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(1);
    // Tags 0, 1 and 3 are dropped when their strings are empty, but tag 2 is always present, since
    // encodeTlv has no empty check.
    String payload = TlvEncoder.encodeHexTlv(0, authToken) + TlvEncoder.encodeHexTlv(1, activationCode) + TlvEncoder.encodeTlv(2, i, "uint16") + TlvEncoder.encodeHexTlv(3, phoneNumber);
    simCommand.setDataLength(HexUtil.hexToBytes(payload).length);
    simCommand.setData(HexUtil.hexToBytes(payload));
    Logger.debug("MultiSimSendCommandUtil", "sendOpenEsimCommand = ", payload);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  private static class TlvEncoder {
    /**
     * Encodes an integer value as tag, one-byte length and hex value of the given width.
     * Unknown types produce an empty value.
     */
    public static String encodeTlv(int tag, int value, String type) {
      char typeIndex;
      String hexValue;
      // Each case compares the string's hash and then confirms with equals. Unknown types fall
      // through to the marker value.
      switch (type.hashCode()) {
        case -844996865:
          if (type.equals("uint16")) {
            typeIndex = 0;
            break;
          }
          typeIndex = '\uffff';
          break;
        case -844996807:
          if (type.equals("uint32")) {
            typeIndex = 1;
            break;
          }
          typeIndex = '\uffff';
          break;
        case 111289374:
          if (type.equals("uint8")) {
            typeIndex = 2;
            break;
          }
          typeIndex = '\uffff';
          break;
        default:
          typeIndex = '\uffff';
          break;
      }
      // The width follows the type: uint16, uint32 or a single byte.
      if (typeIndex == 0) {
        hexValue = HexUtil.toHexUint16(value);
      } else if (typeIndex == 1) {
        hexValue = HexUtil.toHexUint32(value);
      } else if (typeIndex == 2) {
        hexValue = HexUtil.toHexByte(value);
      } else {
        hexValue = "";
      }
      // Length is counted in bytes, so four hex digits from a uint16 give a length of 2. An
      // unknown type gives a tag with length 0 and no value.
      int length = hexValue.length() / 2;
      return HexUtil.toHexByte(tag) + HexUtil.toHexByte(length) + hexValue;
    }

    public static String encodeHexTlv(int tag, String text) {
      // TextUtils.isEmpty also treats null as empty, so a null string is skipped rather than
      // throwing.
      if (TextUtils.isEmpty(text)) {
        return "";
      }
      String hex = HexUtil.stringToHex(text);
      int length = hex.length() / 2;
      // Unlike encodeTlv, the length goes through toHexLength rather than toHexByte.
      return HexUtil.toHexByte(tag) + HexUtil.toHexLength(length) + hex;
    }

    /**
     * hexValue must already be a hex string of even length. An odd trailing digit is not counted in
     * the length but is still appended.
     */
    public static String encodeRawTlv(int tag, String hexValue) {
      int length = hexValue.length() / 2;
      return HexUtil.toHexByte(tag) + HexUtil.toHexLength(length) + hexValue;
    }
  }
}
