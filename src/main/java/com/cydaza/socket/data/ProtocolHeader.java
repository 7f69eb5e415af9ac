/*
 * Header made of a type byte, a flag byte and an optional two-byte length field holding the body
 * size. parse reads these four bytes from a received frame, setLength fills the field as a
 * Protocol adds bodies, and toBytes writes them back in the same order. Equality and the hash use
 * only type and flag.
 */
package com.cydaza.socket.data;

import com.xuhao.didi.core.utils.SLog;

import app.net.util.ByteUtils;

import java.util.Objects;

public final class ProtocolHeader implements IHeader {
    protected byte type = 0;
    protected byte flag = 0;
    /**
     * Null until parse or setLength runs, and the header is then only 2 bytes. Once set it is 2
     * bytes, giving a 4-byte header.
     */
    protected byte[] lengthBytes = null;

    public ProtocolHeader() {}

    /**
     * Copies type and flag but not the length field. An IHeader of any other class leaves both at
     * 0.
     */
    public ProtocolHeader(IHeader header) {
        if (header instanceof ProtocolHeader) {
            ProtocolHeader h = (ProtocolHeader) header;
            this.type = h.type;
            this.flag = h.flag;
        }
    }

    public ProtocolHeader(byte type, byte flag) {
        this.type = type;
        this.flag = flag;
    }

    public static IHeader create(byte type, byte flag) {
        return new ProtocolHeader(type, flag);
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getHeaderLength()];
        bytes[0] = this.type;
        bytes[1] = this.flag;
        if (lengthBytes != null){
            System.arraycopy(lengthBytes, 0, bytes, 2, lengthBytes.length);
        }
        return bytes;
    }

    @Override
    public IHeader parse(byte[] data) {
        if (data == null) {
            return this;
        }
        // Fewer than 4 bytes is logged and the header is left unchanged, so a fresh header stays
        // type 0 with no length field.
        if (data.length < 4){
            SLog.e("socket server data length error...");
            return this;
        }
        this.type = data[0];
        this.flag = data[1];
        this.lengthBytes = new byte[]{data[2], data[3]};
        return this;
    }

    @Override
    public IHeader setLength(int len) {
        // The length is formatted as 8 hex digits, and the last two encoded bytes are kept high
        // byte first. For example, 300 ("0000012C") becomes 01 2C, and values above 65535 lose
        // their upper part.
        byte[] encodedLength = ByteUtils.hexToBytes(String.format("%08X", len));
        if (lengthBytes == null){
            lengthBytes = new byte[2];
        }
        if (encodedLength == null){
            lengthBytes[0] = 0;
            lengthBytes[1] = 0;
        } else if (encodedLength.length == 1){
            lengthBytes[0] = 0;
            lengthBytes[1] = encodedLength[encodedLength.length - 1];
        } else {
            lengthBytes[0] = encodedLength[encodedLength.length - 2];
            lengthBytes[1] = encodedLength[encodedLength.length - 1];
        }
        return this;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public int getHeaderLength() {
        int length = lengthBytes == null ? 0 : lengthBytes.length;
        length += 2;
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProtocolHeader.class != o.getClass()) {
            return false;
        }
        ProtocolHeader that = (ProtocolHeader) o;
        // The length field is ignored, so a parsed header equals a built one with the same type
        // and flag.
        return type == that.type &&
                flag == that.flag;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, flag);
    }

    @Override
    public String toString() {
        return "ProtocolHeader{" + ByteUtils.toHexString(toBytes()) + "}";
    }
}
