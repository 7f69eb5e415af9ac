package com.cydaza.socket.data;

import app.net.util.ByteUtils;

import java.util.Objects;

/**
 * Wire form is [type][length byte][data]. The length byte is the low byte of the data length.
 */
public final class ProtocolBody extends BaseProtocolPacket {
    /**
     * 字节数据类型
     */
    protected byte type = 0;
    /**
     * 字节数据长度的低位字节
     */
    protected byte lengthByte = 0;

    public ProtocolBody(byte type) {
        this.type = type;
    }

    /**
     * Copies only type and length byte, not the data; a non-ProtocolBody argument throws
     * ClassCastException.
     */
    public ProtocolBody(IBody body) {
        if (body == null){
            return;
        }
        ProtocolBody b = (ProtocolBody) body;
        this.type = b.type;
        this.lengthByte = b.lengthByte;
    }

    public ProtocolBody(IHeader header, byte type) {
        super(header);
        this.type = type;
    }

    public static IBody create(byte type) {
        return create(null, type);
    }

    public static IBody create(IHeader header, byte type) {
        return new ProtocolBody(header, type);
    }

    @Override
    public IBody setData(byte[] data) {
        this.data = data;
        int len = getDataLength();
        // Data is truncated to 255 bytes so its length fits in the single length byte.
        if (len > 255) {
            byte[] truncated = new byte[255];
            System.arraycopy(data, 0, truncated, 0, truncated.length);
            this.data = truncated;
            len = getDataLength();
        }
        // The length is formatted as 8 hex digits and the last byte is kept. For example 300 bytes
        // is truncated to 255, giving a length byte of 0xFF.
        byte[] lengthBytes = ByteUtils.hexToBytes(String.format("%08X", len));
        if (lengthBytes == null) {
            this.lengthByte = 0;
        } else {
            this.lengthByte = lengthBytes[lengthBytes.length - 1];
        }
        return this;
    }

    @Override
    public int getLength() {
        // The 2 extra bytes are the type and length byte prefix.
        int length = data == null ? 0 : data.length;
        length += 2;
        return length;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ProtocolBody.class != o.getClass()) {
            return false;
        }
        ProtocolBody that = (ProtocolBody) o;
        // Equality ignores data, so findBody matches by type and header alone.
        return type == that.type &&
                Objects.equals(header, that.header);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, header);
    }

    @Override
    public String toString() {
        return "ProtocolBody{" + ByteUtils.toHexString(toBytes()) + "}";
    }

    @Override
    public byte[] toBytes() {
        byte[] result = new byte[getLength()];
        result[0] = this.type;
        result[1] = this.lengthByte;
        if (data != null) {
            System.arraycopy(data, 0, result, 2, data.length);
        }
        return result;
    }
}
