/*
 * Body for raw file content. Unlike ProtocolBody it writes no type or length prefix, so toBytes is
 * a plain copy of data and getLength is the data size. Protocol.parse uses it to keep a whole
 * payload that does not fit the expected framing.
 */
package com.cydaza.socket.data;

import app.net.util.ByteUtils;

import java.util.Objects;

public class FileBody extends BaseProtocolPacket {

    @Override
    public byte getType() {
        return (byte) 0xDD;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getLength()];
        if (data != null) {
            System.arraycopy(data, 0, bytes, 0, data.length);
        }
        return bytes;
    }

    @Override
    public IBody setData(byte[] data) {
        this.data = data;
        int len = getDataLength();
        ByteUtils.hexToBytes(String.format("%08X", len));
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and the hash use only the header, so any two FileBody objects under equal
        // headers match. This lets findBody locate one with a bare prototype.
        if (o == null || FileBody.class != o.getClass()) {
            return false;
        }
        FileBody that = (FileBody) o;
        return Objects.equals(header, that.header);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header);
    }

    @Override
    public String toString() {
        return "FileBody{" + ByteUtils.toHexString(toBytes()) + "}";
    }
}
