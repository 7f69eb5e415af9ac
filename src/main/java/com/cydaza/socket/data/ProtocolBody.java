package com.cydaza.socket.data;

import app.net.util.ByteUtils;

import java.util.Objects;

/**
 * Wire form is [type][checksum][data]. The checksum is the low byte of the data length.
 */
public final class ProtocolBody extends BaseProtocolPacket {
    /**
     * 字节数据类型
     */
    protected byte type = 0;
    /**
     * 字节数据长度的低位字节
     */
    protected byte checksum = 0;

    public ProtocolBody(byte type) {
        this.type = type;
    }

    /**
     * Copies only type and checksum, not the data; a non-ProtocolBody argument throws
     * ClassCastException.
     */
    public ProtocolBody(IBody body) {
        if (body == null){
            return;
        }
        ProtocolBody b = (ProtocolBody) body;
        this.type = b.type;
        this.checksum = b.checksum;
    }

    public ProtocolBody(IHeader header, byte type) {
        super(header);
        this.type = type;
    }

    public static IBody create(byte type) {
        return create(null, type);
    }

    public static IBody create(IHeader header, byte type) {
        IBody result = new ProtocolBody(header, type);
        return result;
    }

    @Override
    public IBody setData(byte[] data) {
        this.data = data;
        int len = getDataLength();
        // Data is truncated to 255 bytes so its length fits in the single length byte.
        if (len > 255) {
            byte[] src = new byte[255];
            System.arraycopy(data, 0, src, 0, src.length);
            this.data = src;
            len = getDataLength();
        }
        // The length is formatted as 8 hex digits and the last byte is kept. For example 300 bytes
        // is truncated to 255, giving a checksum of 0xFF.
        byte[] head = ByteUtils.hexToBytes(String.format("%08X", len));
        if (head == null) {
            this.checksum = 0;
        } else {
            this.checksum = head[head.length - 1];
        }
        return this;
    }

    @Override
    public int getLength() {
        // The 2 extra bytes are the type and checksum prefix.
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
        result[1] = this.checksum;
        if (data != null) {
            System.arraycopy(data, 0, result, 2, data.length);
        }
        return result;
    }
}
