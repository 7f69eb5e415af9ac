package com.huawei.esimsubscriptionsdk.multisim;

import android.text.TextUtils;

import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.utils.Logger;
import com.huawei.multisimservice.model.SimInfo;

import java.util.List;

/**
 * Builds TLV-encoded commands for service 29 and sends them through DeviceConfigManager; the
 * command id selects the operation.
 */
public class MultiSimCommandSender {
  public static void sendSimInfoQuery(String str) {
    Logger.info("MultiSimSendCommandUtil", "sendSimInfoQuery enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(6);
    // Tag 129 with an empty value still encodes as tag plus zero length, so the query always
    // carries this element.
    String encodeRawTlv = TlvEncoder.encodeRawTlv(129, "");
    // If str is empty, encodeHexTlv returns "" and the tag 0 element is left out entirely.
    String encodeHexTlv = TlvEncoder.encodeHexTlv(0, str);
    Logger.debug("MultiSimSendCommandUtil", "SimInfoQuery: ", encodeRawTlv);
    byte[] bytes = HexUtil.hexToBytes(encodeHexTlv + encodeRawTlv);
    simCommand.setDataLength(bytes.length);
    simCommand.setData(bytes);
    simCommand.setNeedResponse(true);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  /**
   * Each SimInfo becomes a nested tag 130 container holding tags 3, 4 and 5, and all of them are
   * wrapped in one tag 129 element. An empty list gives an empty 129 container.
   */
  private static byte[] buildRemoveRequestBytes(String str, List<SimInfo> list) {
    StringBuilder sb = new StringBuilder();
    for (SimInfo simInfo : list) {
      // Tag 5 holds the inverted active flag, so an active SIM encodes as 0 and an inactive one as
      // 1.
      sb.append(TlvEncoder.encodeRawTlv(130, TlvEncoder.encodeHexTlv(3, simInfo.getImsi()) + TlvEncoder.encodeHexTlv(4, simInfo.getIccid()) + TlvEncoder.encodeTlv(5, !simInfo.isActive() ? 1 : 0, "uint8")));
    }
    return HexUtil.hexToBytes(TlvEncoder.encodeHexTlv(0, str) + TlvEncoder.encodeRawTlv(129, sb.toString()));
  }

  public static void sendEsimProfileRemoveReq(String str, List<SimInfo> list) {
    Logger.info("MultiSimSendCommandUtil", "sendEsimProfileRemoveReq enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(8);
    byte[] buildRemoveRequestBytes = buildRemoveRequestBytes(str, list);
    simCommand.setDataLength(buildRemoveRequestBytes.length);
    simCommand.setData(buildRemoveRequestBytes);
    // Unlike the queries, the remove request does not set needResponse.
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }


  public static void sendMainSimInfoQuery() {
    Logger.info("MultiSimSendCommandUtil", "sendMainSimInfoQuery enter");
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(7);
    String encodeRawTlv = TlvEncoder.encodeRawTlv(1, "");
    Logger.info("MultiSimSendCommandUtil", "MainSimInfoQuery " + encodeRawTlv);
    byte[] bytes = HexUtil.hexToBytes(encodeRawTlv);
    simCommand.setDataLength(bytes.length);
    simCommand.setData(bytes);
    simCommand.setNeedResponse(true);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  public static void sendOpenEsimCommand(String str, String str2, int i, String str3) {
    Logger.debug("MultiSimSendCommandUtil", "the acCode ", str2);
    SimCommand simCommand = new SimCommand();
    simCommand.setServiceId(29);
    simCommand.setCommandId(1);
    // Element order is 0, 1, 2, 3; empty strings for tags 0, 1 or 3 drop those elements, but tag 2
    // is always present as two bytes.
    String encodeHexTlv = TlvEncoder.encodeHexTlv(0, str) + TlvEncoder.encodeHexTlv(1, str2) + TlvEncoder.encodeTlv(2, i, "uint16") + TlvEncoder.encodeHexTlv(3, str3);
    simCommand.setDataLength(HexUtil.hexToBytes(encodeHexTlv).length);
    simCommand.setData(HexUtil.hexToBytes(encodeHexTlv));
    Logger.debug("MultiSimSendCommandUtil", "sendOpenEsimCommand = ", encodeHexTlv);
    DeviceConfigManager.getInstance().sendCommand(simCommand);
  }

  /**
   * Values are built as hex strings, and lengths count bytes, which is half the hex string length.
   */
  private static class TlvEncoder {
    /**
     * Encodes an integer value as tag, one-byte length and hex value of the given width.
     * Unknown types produce an empty value.
     */
    public static String encodeTlv(int i, int i2, String str) {
      char c;
      String str2;
      // Switching on hashCode with an equals check is a string switch; the equals guards against
      // other strings with the same hash.
      switch (str.hashCode()) {
        case -844996865:
          if (str.equals("uint16")) {
            c = 0;
            break;
          }
          c = '\uffff';
          break;
        case -844996807:
          if (str.equals("uint32")) {
            c = 1;
            break;
          }
          c = '\uffff';
          break;
        case 111289374:
          if (str.equals("uint8")) {
            c = 2;
            break;
          }
          c = '\uffff';
          break;
        default:
          c = '\uffff';
          break;
      }
      if (c == 0) {
        str2 = HexUtil.toHexUint16(i2);
      } else if (c == 1) {
        str2 = HexUtil.toHexUint32((long) i2);
      } else if (c == 2) {
        str2 = HexUtil.toHexByte(i2);
      } else {
        str2 = "";
      }
      // The length is half the hex digits. For example, uint16 gives 4 hex digits, so the length
      // byte is 02. An unknown type gives length 0.
      int length = str2.length() / 2;
      return HexUtil.toHexByte(i) + HexUtil.toHexByte(length) + str2;
    }

    public static String encodeHexTlv(int i, String str) {
      if (TextUtils.isEmpty(str)) {
        return "";
      }
      // The value is the hex of the string's characters, so the length depends on how HexUtil
      // converts each character, not on the character count.
      String hex = HexUtil.stringToHex(str);
      int length = hex.length() / 2;
      return HexUtil.toHexByte(i) + HexUtil.toHexLength(length) + hex;
    }

    /**
     * str must already be a hex string of even length. An odd trailing digit is not counted in the
     * length but is still appended.
     */
    public static String encodeRawTlv(int i, String str) {
      int length = str.length() / 2;
      return HexUtil.toHexByte(i) + HexUtil.toHexLength(length) + str;
    }
  }
}
