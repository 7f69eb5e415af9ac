package com.huawei.esimsubscriptionsdk.multisim;

import com.huawei.esimsubscriptionsdk.device.datatypes.TlvException;
import com.huawei.esimsubscriptionsdk.device.datatypes.TlvField;
import com.huawei.esimsubscriptionsdk.device.datatypes.TlvNode;
import com.huawei.esimsubscriptionsdk.model.MainMultiSimDeviceInfo;
import com.huawei.esimsubscriptionsdk.model.ValueHolder;
import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.parser.IntParser;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;
import com.huawei.multisimservice.model.SimInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's replies: [service][command] then TLVs in the form the commands are written
 * (tag, length as in HexUtil.toHexLength, value). Tags with bit 0x80 set hold TLVs; a 00 00 pair
 * ends the data (replies are padded with zeros). Error replies carry tag 7F with a 4-byte code.
 */
final class TlvParser {
    private static final String TAG_ERROR = "7f";
    private static final String TAG_RESULT = "01";

    private TlvParser() {
    }

    static int parseErrorCode(byte[] data) throws TlvException {
        return intValue(find(parse(data), TAG_ERROR));
    }

    /**
     * The result of a report (tag 01), or the code of an error reply.
     */
    static int parseResult(byte[] data) throws TlvException {
        TlvNode node = parse(data);
        TlvField field = find(node, TAG_RESULT);
        // Tag 01 wins over 7F. A reply with neither throws.
        return intValue(field != null ? field : find(node, TAG_ERROR));
    }

    static ValueHolder parseMateDataAuth(byte[] data) throws TlvException {
        ValueHolder holder = new ValueHolder();
        holder.setValue(parseResult(data));
        return holder;
    }

    static int parseRemoveProfileResult(byte[] data) throws TlvException {
        return parseResult(data);
    }

    /**
     * 01 EID, 02 IMEI, 03 SN, 04 product name, 05 device type, 81 profiles: 82 per profile with
     * 03 IMSI, 04 ICCID, 05 state (00 active).
     */
    static MultiSimDeviceInfo parseSimInfo(byte[] data) throws TlvException {
        TlvNode node = parse(data);
        MultiSimDeviceInfo info = new MultiSimDeviceInfo();
        info.setEid(text(find(node, "01")));
        info.setDeviceIMEI(text(find(node, "02")));
        info.setDeviceSerialNumber(text(find(node, "03")));
        info.setProductName(text(find(node, "04")));
        TlvField type = find(node, "05");
        // Device type is set only when the field is present.
        if (type != null) {
            info.setDeviceType(intValue(type));
        }
        List<SimInfo> profiles = new ArrayList<>();
        for (TlvNode list : node.getChildren()) {
            for (TlvNode entry : list.getChildren()) {
                SimInfo simInfo = new SimInfo();
                simInfo.setImsi(text(find(entry, "03")));
                simInfo.setIccid(text(find(entry, "04")));
                TlvField state = find(entry, "05");
                // A profile with no state field counts as inactive.
                simInfo.setActive(state != null && intValue(state) == 0);
                profiles.add(simInfo);
            }
        }
        info.setSimInfoList(profiles);
        return info;
    }

    /**
     * 01 MSISDN, 02 IMSI, 03 ICCID of the phone's main SIM as the device sees it.
     */
    static MainMultiSimDeviceInfo parseMainSimInfo(byte[] data) throws TlvException {
        TlvNode node = parse(data);
        MainMultiSimDeviceInfo info = new MainMultiSimDeviceInfo();
        info.setMsisdn(text(find(node, "01")));
        info.setImsi(text(find(node, "02")));
        info.setIccid(text(find(node, "03")));
        return info;
    }

    static TlvNode parse(byte[] data) throws TlvException {
        if (data == null || data.length < 2) {
            throw new TlvException();
        }
        TlvNode root = new TlvNode();
        // The first two bytes, service and command, are skipped. Exactly two bytes gives an empty
        // root.
        read(data, 2, data.length, root);
        return root;
    }

    private static void read(byte[] data, int from, int to, TlvNode node) throws TlvException {
        int index = from;
        // Each TLV needs at least a tag byte and a length byte. A lone trailing byte is ignored.
        while (index + 1 < to) {
            int tag = data[index] & 0xFF;
            int length = data[index + 1] & 0xFF;
            // This ends only the current level. Inside a nested TLV, the parent carries on after
            // that TLV.
            if (tag == 0 && length == 0) {
                return;
            }
            index += 2;
            // Length 81 takes one more length byte and 82 takes two, big-endian: 82 01 2C is 300.
            // Any other length byte, 80 or 83 included, is used as the length itself.
            if (length == 0x81 || length == 0x82) {
                int bytes = length - 0x80;
                length = 0;
                for (int i = 0; i < bytes; i++) {
                    if (index >= to) {
                        throw new TlvException();
                    }
                    length = (length << 8) | (data[index++] & 0xFF);
                }
            }
            // A value may not run past its parent's end.
            if (index + length > to) {
                throw new TlvException();
            }
            // Nested nodes keep no tag. parseSimInfo therefore treats every nested node at the top
            // level as a profile list, and each node inside it as one profile.
            if ((tag & 0x80) != 0) {
                TlvNode child = new TlvNode();
                read(data, index, index + length, child);
                node.getChildren().add(child);
            } else {
                byte[] value = new byte[length];
                System.arraycopy(data, index, value, 0, length);
                // Tags and values are stored as hex text. The lowercase tag constants here must
                // match the form HexUtil.toHexByte produces.
                node.getEntries().add(new TlvField(HexUtil.toHexByte(tag), length, HexUtil.toHexString(value)));
            }
            index += length;
        }
    }

    private static TlvField find(TlvNode node, String tag) {
        // Only the first direct entry with the tag counts. Nested nodes are not searched.
        for (TlvField field : node.getEntries()) {
            if (tag.equals(field.getTag())) {
                return field;
            }
        }
        return null;
    }

    private static int intValue(TlvField field) throws TlvException {
        // A missing or empty field throws, so callers that allow absence check for null first.
        if (field == null || field.getValue().isEmpty()) {
            throw new TlvException();
        }
        // The hex text is read as base 16: 0000012c is 300.
        return IntParser.parseInt(field.getValue(), 16);
    }

    private static String text(TlvField field) {
        // An absent field gives null, not "".
        return field == null ? null : HexUtil.hexToString(field.getValue());
    }
}
