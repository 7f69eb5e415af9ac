package com.cydaza.socket.data;

import com.xuhao.didi.core.utils.SLog;

import app.net.util.ByteUtils;

import java.util.Objects;

/**
 * Wire form is [type][flag][two-byte big-endian body length]. It is 4 bytes once a length is set
 * or parsed, and 2 bytes before that.
 */
public final class ProtocolHeader implements IHeader {
    protected byte type = 0;
    protected byte flag = 0;
    protected byte[] extra = null;

    public ProtocolHeader() {}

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
        IHeader result = new ProtocolHeader(type, flag);
        return result;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getHeaderLength()];
        bytes[0] = this.type;
        bytes[1] = this.flag;
        if (extra != null){
            System.arraycopy(extra, 0, bytes, 2, extra.length);
        }
        return bytes;
    }

    @Override
    public IHeader parse(byte[] data) {
        if (data == null) {
            return this;
        }
        // Shorter input leaves the header unchanged and only logs an error.
        if (data.length < 4){
            SLog.e("socket server data length error...");
            return this;
        }
        this.type = data[0];
        this.flag = data[1];
        this.extra = new byte[]{data[2], data[3]};
        return this;
    }

    @Override
    public IHeader setLength(int len) {
        // Keeps the low two bytes of the 8-hex-digit length. For example 0x1234 gives 12 34; a
        // length of 70000 (0x11170) wraps to 11 70.
        byte[] extr = ByteUtils.hexToBytes(String.format("%08X", len));
        if (extra == null){
            extra = new byte[2];
        }
        if (extr == null){
            extra[0] = 0;
            extra[1] = 0;
        } else if (extr.length == 1){
            extra[0] = 0;
            extra[1] = extr[extr.length - 1];
        } else {
            extra[0] = extr[extr.length - 2];
            extra[1] = extr[extr.length - 1];
        }
        return this;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public int getHeaderLength() {
        int length = extra == null ? 0 : extra.length;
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
        // Equality and hashing ignore the length bytes, so headers match by type and flag alone.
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
