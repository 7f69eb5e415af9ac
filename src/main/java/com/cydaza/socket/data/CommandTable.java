/*
 * Builds a fixed table of protocol constants when the class loads. Each header comes from
 * ProtocolHeader.create with two bytes, 45 or 61 and then a family number. Each body comes from
 * ProtocolBody.create with a command byte: families 45-1, 45-2, 45-3, 45-5 and 45-6 also pass
 * their header, the rest pass the byte alone, and some bodies get a payload through setData. Each
 * item joins one header and one body through Protocol.create, two aliases point at existing items,
 * and two static checks test an item's type byte. Static fields initialize in declaration order,
 * so every header sits above the bodies and items that use it.
 */
package com.cydaza.socket.data;

import app.net.util.ByteUtils;

/**
 * Final, and holds only static members, so callers read the constants directly from the class.
 */
public final class CommandTable {
   /**
    * Must be declared above the ProtocolBody.create and Protocol.create calls that name it:
    * reading a static field by simple name before its declaration is an illegal forward reference
    * and will not compile.
    */
   public static final IHeader FAMILY_45_1 = ProtocolHeader.create((byte)45, (byte)1);
   /**
    * Command 0 of family 45-1, with no payload; the ITEM_ field after it wraps this header and
    * body into one IProtocol.
    */
   public static final IBody CMD_45_1_0 = ProtocolBody.create(FAMILY_45_1, (byte)0);
   public static final IProtocol ITEM_45_1_0 = Protocol.create(FAMILY_45_1, CMD_45_1_0);
   /**
    * Some commands carry a payload made from the int 1 through ByteUtils.intToBytes. Commands without
    * setData have none.
    */
   public static final IBody CMD_45_1_16 = ProtocolBody.create(FAMILY_45_1, (byte)16).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_1_16 = Protocol.create(FAMILY_45_1, CMD_45_1_16);
   public static final IBody CMD_45_1_1 = ProtocolBody.create(FAMILY_45_1, (byte)1);
   public static final IProtocol ITEM_45_1_1 = Protocol.create(FAMILY_45_1, CMD_45_1_1);
   public static final IHeader FAMILY_45_6 = ProtocolHeader.create((byte)45, (byte)6);
   public static final IBody CMD_45_6_11 = ProtocolBody.create(FAMILY_45_6, (byte)11);
   public static final IProtocol ITEM_45_6_11 = Protocol.create(FAMILY_45_6, CMD_45_6_11);
   /**
    * Java bytes are signed, so codes above 127 are written as the negative byte with the same
    * bits: 176 − 256 = −80, matching the 176 in the name.
    */
   public static final IBody CMD_45_6_176 = ProtocolBody.create(FAMILY_45_6, (byte)-80);
   public static final IProtocol ITEM_45_6_176 = Protocol.create(FAMILY_45_6, CMD_45_6_176);
   /**
    * The device state query Home repeats every 3 s.
    */
   public static final IProtocol SELF_CHECK_COMMAND = ITEM_45_6_11;
   /**
    * Family 45-2 pairs command 1 with 16 and 2 with 32. Most families below likewise set a command
    * n beside n × 16.
    */
   public static final IHeader FAMILY_45_2 = ProtocolHeader.create((byte)45, (byte)2);
   public static final IBody CMD_45_2_2 = ProtocolBody.create(FAMILY_45_2, (byte)2);
   public static final IBody CMD_45_2_1 = ProtocolBody.create(FAMILY_45_2, (byte)1);
   /**
    * Unlike 45-1, both bodies come before both items here; the only ordering rule is that each
    * body is declared above the item that wraps it.
    */
   public static final IProtocol ITEM_45_2_2 = Protocol.create(FAMILY_45_2, CMD_45_2_2);
   public static final IProtocol ITEM_45_2_1 = Protocol.create(FAMILY_45_2, CMD_45_2_1);
   /**
    * The traffic query Home repeats every 3 s while the device is usable.
    */
   public static final IProtocol WIFI_STATUS_COMMAND = ITEM_45_2_1;
   public static final IBody CMD_45_2_32 = ProtocolBody.create(FAMILY_45_2, (byte)32);
   public static final IBody CMD_45_2_16 = ProtocolBody.create(FAMILY_45_2, (byte)16);
   public static final IProtocol ITEM_45_2_32 = Protocol.create(FAMILY_45_2, CMD_45_2_32);
   public static final IProtocol ITEM_45_2_16 = Protocol.create(FAMILY_45_2, CMD_45_2_16);
   /**
    * Family 45-3 has commands 2 to 7 and 32 to 112, each of the latter sixteen times one of the
    * former, e.g. 7 × 16 = 112.
    */
   public static final IHeader FAMILY_45_3 = ProtocolHeader.create((byte)45, (byte)3);
   /**
    * Only command 2 in this family gets the payload. setData is called on the body that
    * ProtocolBody.create returns, and its result, typed IBody, is what the field holds.
    */
   public static final IBody CMD_45_3_2 = ProtocolBody.create(FAMILY_45_3, (byte)2).setData(ByteUtils.intToBytes(1));
   public static final IBody CMD_45_3_3 = ProtocolBody.create(FAMILY_45_3, (byte)3);
   public static final IBody CMD_45_3_4 = ProtocolBody.create(FAMILY_45_3, (byte)4);
   public static final IBody CMD_45_3_5 = ProtocolBody.create(FAMILY_45_3, (byte)5);
   public static final IBody CMD_45_3_6 = ProtocolBody.create(FAMILY_45_3, (byte)6);
   public static final IBody CMD_45_3_7 = ProtocolBody.create(FAMILY_45_3, (byte)7);
   public static final IProtocol ITEM_45_3_2 = Protocol.create(FAMILY_45_3, CMD_45_3_2);
   public static final IProtocol ITEM_45_3_3 = Protocol.create(FAMILY_45_3, CMD_45_3_3);
   public static final IProtocol ITEM_45_3_4 = Protocol.create(FAMILY_45_3, CMD_45_3_4);
   public static final IProtocol ITEM_45_3_5 = Protocol.create(FAMILY_45_3, CMD_45_3_5);
   public static final IProtocol ITEM_45_3_6 = Protocol.create(FAMILY_45_3, CMD_45_3_6);
   public static final IProtocol ITEM_45_3_7 = Protocol.create(FAMILY_45_3, CMD_45_3_7);
   public static final IBody CMD_45_3_32 = ProtocolBody.create(FAMILY_45_3, (byte)32);
   public static final IBody CMD_45_3_48 = ProtocolBody.create(FAMILY_45_3, (byte)48);
   public static final IBody CMD_45_3_64 = ProtocolBody.create(FAMILY_45_3, (byte)64);
   public static final IBody CMD_45_3_80 = ProtocolBody.create(FAMILY_45_3, (byte)80);
   public static final IBody CMD_45_3_96 = ProtocolBody.create(FAMILY_45_3, (byte)96);
   public static final IBody CMD_45_3_112 = ProtocolBody.create(FAMILY_45_3, (byte)112);
   public static final IProtocol ITEM_45_3_32 = Protocol.create(FAMILY_45_3, CMD_45_3_32);
   public static final IProtocol ITEM_45_3_48 = Protocol.create(FAMILY_45_3, CMD_45_3_48);
   public static final IProtocol ITEM_45_3_64 = Protocol.create(FAMILY_45_3, CMD_45_3_64);
   public static final IProtocol ITEM_45_3_80 = Protocol.create(FAMILY_45_3, CMD_45_3_80);
   public static final IProtocol ITEM_45_3_96 = Protocol.create(FAMILY_45_3, CMD_45_3_96);
   public static final IProtocol ITEM_45_3_112 = Protocol.create(FAMILY_45_3, CMD_45_3_112);
   public static final IHeader FAMILY_45_4 = ProtocolHeader.create((byte)45, (byte)4);
   public static final IHeader FAMILY_45_5 = ProtocolHeader.create((byte)45, (byte)5);
   public static final IBody CMD_45_5_10 = ProtocolBody.create(FAMILY_45_5, (byte)10);
   public static final IProtocol ITEM_45_5_10 = Protocol.create(FAMILY_45_5, CMD_45_5_10);
   /**
    * (byte)-96 is 160 unsigned (160 − 256 = −96), which is 10 × 16 for command 10 just above.
    */
   public static final IBody CMD_45_5_160 = ProtocolBody.create(FAMILY_45_5, (byte)-96);
   public static final IProtocol ITEM_45_5_160 = Protocol.create(FAMILY_45_5, CMD_45_5_160);
   /**
    * From here on, bodies are built from the command byte alone, without a header; the header
    * reaches the item only through Protocol.create.
    */
   public static final IHeader FAMILY_61_1 = ProtocolHeader.create((byte)61, (byte)1);
   /**
    * Family 61-1 has only command 16, with no lower partner and no payload.
    */
   public static final IBody CMD_61_1_16 = ProtocolBody.create((byte)16);
   public static final IProtocol ITEM_61_1_16 = Protocol.create(FAMILY_61_1, CMD_61_1_16);
   public static final IHeader FAMILY_61_2 = ProtocolHeader.create((byte)61, (byte)2);
   public static final IBody CMD_61_2_2 = ProtocolBody.create((byte)2);
   public static final IProtocol ITEM_61_2_2 = Protocol.create(FAMILY_61_2, CMD_61_2_2);
   public static final IBody CMD_61_2_32 = ProtocolBody.create((byte)32);
   public static final IProtocol ITEM_61_2_32 = Protocol.create(FAMILY_61_2, CMD_61_2_32);
   public static final IHeader FAMILY_61_3 = ProtocolHeader.create((byte)61, (byte)3);
   /**
    * In 61-3, 61-4, 61-7, 61-8, 61-9 and 61-11 the low command carries the int-1 payload and its ×
    * 16 partner does not; in 61-2 and 61-5 neither command carries one.
    */
   public static final IBody CMD_61_3_3 = ProtocolBody.create((byte)3).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_3_3 = Protocol.create(FAMILY_61_3, CMD_61_3_3);
   public static final IBody CMD_61_3_48 = ProtocolBody.create((byte)48);
   public static final IProtocol ITEM_61_3_48 = Protocol.create(FAMILY_61_3, CMD_61_3_48);
   public static final IHeader FAMILY_61_4 = ProtocolHeader.create((byte)61, (byte)4);
   public static final IBody CMD_61_4_4 = ProtocolBody.create((byte)4).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_4_4 = Protocol.create(FAMILY_61_4, CMD_61_4_4);
   public static final IBody CMD_61_4_64 = ProtocolBody.create((byte)64);
   public static final IProtocol ITEM_61_4_64 = Protocol.create(FAMILY_61_4, CMD_61_4_64);
   public static final IHeader FAMILY_61_5 = ProtocolHeader.create((byte)61, (byte)5);
   public static final IBody CMD_61_5_5 = ProtocolBody.create((byte)5);
   public static final IProtocol ITEM_61_5_5 = Protocol.create(FAMILY_61_5, CMD_61_5_5);
   public static final IBody CMD_61_5_80 = ProtocolBody.create((byte)80);
   public static final IProtocol ITEM_61_5_80 = Protocol.create(FAMILY_61_5, CMD_61_5_80);
   public static final IHeader FAMILY_61_7 = ProtocolHeader.create((byte)61, (byte)7);
   public static final IBody CMD_61_7_7 = ProtocolBody.create((byte)7).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_7_7 = Protocol.create(FAMILY_61_7, CMD_61_7_7);
   public static final IBody CMD_61_7_112 = ProtocolBody.create((byte)112);
   public static final IProtocol ITEM_61_7_112 = Protocol.create(FAMILY_61_7, CMD_61_7_112);
   public static final IHeader FAMILY_61_8 = ProtocolHeader.create((byte)61, (byte)8);
   public static final IBody CMD_61_8_8 = ProtocolBody.create((byte)8).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_8_8 = Protocol.create(FAMILY_61_8, CMD_61_8_8);
   /**
    * (byte)-128 is 128 unsigned, the lowest byte value, and 128 = 8 × 16 for command 8 above.
    */
   public static final IBody CMD_61_8_128 = ProtocolBody.create((byte)-128);
   public static final IProtocol ITEM_61_8_128 = Protocol.create(FAMILY_61_8, CMD_61_8_128);
   public static final IHeader FAMILY_61_9 = ProtocolHeader.create((byte)61, (byte)9);
   public static final IBody CMD_61_9_9 = ProtocolBody.create((byte)9).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_9_9 = Protocol.create(FAMILY_61_9, CMD_61_9_9);
   /**
    * (byte)-112 is 144 unsigned: 144 − 256 = −112, and 144 = 9 × 16.
    */
   public static final IBody CMD_61_9_144 = ProtocolBody.create((byte)-112);
   public static final IProtocol ITEM_61_9_144 = Protocol.create(FAMILY_61_9, CMD_61_9_144);
   public static final IHeader FAMILY_61_11 = ProtocolHeader.create((byte)61, (byte)11);
   /**
    * In the other two-command 61 families the low command equals the family number (3 in 61-3, 9
    * in 61-9); 61-11 uses 1 instead, with 16 as its partner.
    */
   public static final IBody CMD_61_11_1 = ProtocolBody.create((byte)1).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_61_11_1 = Protocol.create(FAMILY_61_11, CMD_61_11_1);
   public static final IBody CMD_61_11_16 = ProtocolBody.create((byte)16);
   public static final IProtocol ITEM_61_11_16 = Protocol.create(FAMILY_61_11, CMD_61_11_16);
   /**
    * Family 45-11 builds bodies without the header, as the 61 families do. It pairs 2/32, 3/48 and
    * 4/64, with the payload on the low code each time.
    */
   public static final IHeader FAMILY_45_11 = ProtocolHeader.create((byte)45, (byte)11);
   public static final IBody CMD_45_11_2 = ProtocolBody.create((byte)2).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_11_2 = Protocol.create(FAMILY_45_11, CMD_45_11_2);
   public static final IBody CMD_45_11_32 = ProtocolBody.create((byte)32);
   public static final IProtocol ITEM_45_11_32 = Protocol.create(FAMILY_45_11, CMD_45_11_32);
   public static final IBody CMD_45_11_3 = ProtocolBody.create((byte)3).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_11_3 = Protocol.create(FAMILY_45_11, CMD_45_11_3);
   public static final IBody CMD_45_11_48 = ProtocolBody.create((byte)48);
   public static final IProtocol ITEM_45_11_48 = Protocol.create(FAMILY_45_11, CMD_45_11_48);
   public static final IBody CMD_45_11_4 = ProtocolBody.create((byte)4).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_11_4 = Protocol.create(FAMILY_45_11, CMD_45_11_4);
   public static final IBody CMD_45_11_64 = ProtocolBody.create((byte)64);
   public static final IProtocol ITEM_45_11_64 = Protocol.create(FAMILY_45_11, CMD_45_11_64);
   /**
    * Family 45-10 pairs 10 to 15 with 160 to 240, all cast from negative bytes. The payload sits
    * on the low code for 11 to 15, but for the first pair it sits on 160 rather than 10.
    */
   public static final IHeader FAMILY_45_10 = ProtocolHeader.create((byte)45, (byte)10);
   public static final IBody CMD_45_10_160 = ProtocolBody.create((byte)-96).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_160 = Protocol.create(FAMILY_45_10, CMD_45_10_160);
   public static final IBody CMD_45_10_10 = ProtocolBody.create((byte)10);
   public static final IProtocol ITEM_45_10_10 = Protocol.create(FAMILY_45_10, CMD_45_10_10);
   public static final IBody CMD_45_10_11 = ProtocolBody.create((byte)11).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_11 = Protocol.create(FAMILY_45_10, CMD_45_10_11);
   public static final IBody CMD_45_10_176 = ProtocolBody.create((byte)-80);
   public static final IProtocol ITEM_45_10_176 = Protocol.create(FAMILY_45_10, CMD_45_10_176);
   public static final IBody CMD_45_10_12 = ProtocolBody.create((byte)12).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_12 = Protocol.create(FAMILY_45_10, CMD_45_10_12);
   /**
    * (byte)-64 is 192 unsigned: 192 − 256 = −64, and 192 = 12 × 16.
    */
   public static final IBody CMD_45_10_192 = ProtocolBody.create((byte)-64);
   public static final IProtocol ITEM_45_10_192 = Protocol.create(FAMILY_45_10, CMD_45_10_192);
   public static final IBody CMD_45_10_13 = ProtocolBody.create((byte)13).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_13 = Protocol.create(FAMILY_45_10, CMD_45_10_13);
   public static final IBody CMD_45_10_208 = ProtocolBody.create((byte)-48);
   public static final IProtocol ITEM_45_10_208 = Protocol.create(FAMILY_45_10, CMD_45_10_208);
   public static final IBody CMD_45_10_14 = ProtocolBody.create((byte)14).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_14 = Protocol.create(FAMILY_45_10, CMD_45_10_14);
   public static final IBody CMD_45_10_224 = ProtocolBody.create((byte)-32);
   public static final IProtocol ITEM_45_10_224 = Protocol.create(FAMILY_45_10, CMD_45_10_224);
   public static final IBody CMD_45_10_15 = ProtocolBody.create((byte)15).setData(ByteUtils.intToBytes(1));
   public static final IProtocol ITEM_45_10_15 = Protocol.create(FAMILY_45_10, CMD_45_10_15);
   /**
    * (byte)-16 is 240 unsigned, the largest code in the table, and 240 = 15 × 16.
    */
   public static final IBody CMD_45_10_240 = ProtocolBody.create((byte)-16);
   public static final IProtocol ITEM_45_10_240 = Protocol.create(FAMILY_45_10, CMD_45_10_240);

   // An item is valid only when its code byte is 29.
   public static boolean isExpectedCode(byte code) {
      return code == 29;
   }

   /**
    * A null item gives false without calling getType. Otherwise the result is isExpectedCode of
    * the item's type byte: a type of 29 gives true, 28 gives false.
    */
   public static boolean isValidItem(IProtocol item) {
      return item == null ? false : isExpectedCode(item.getType());
   }
}
