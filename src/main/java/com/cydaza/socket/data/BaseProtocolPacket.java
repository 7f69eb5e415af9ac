/*
 * Shared base for protocol bodies. It holds the owning header and a raw byte payload and gives
 * default ways to measure and decode that payload: getLength is the payload size, readString
 * decodes it as trimmed UTF-8, and readLong reads the bytes as one hex number. Subclasses supply
 * the type, toBytes and setData, which fills data.
 */
package com.cydaza.socket.data;

import com.xuhao.didi.core.utils.SLog;

import app.net.util.ByteUtils;

import java.nio.charset.Charset;

public abstract class BaseProtocolPacket implements IBody{
    protected IHeader header;
    /**
     * Null until a subclass's setData stores bytes. Every reader here treats null as empty: length
     * 0, string "", long 0.
     */
    protected byte[] data = null;

    @Override
    public IBody setHeader(IHeader header) {
        this.header = header;
        return this;
    }

    @Override
    public int getLength() {
        return getDataLength();
    }

    /**
     * 读取当前{@link IBody}的字节数据长度
     * @return 字节数据长度
     */
    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    @Override
    public long readLong() {
        return readLong(0);
    }

    @Override
    public String readString() {
        return decodeString("utf-8");
    }

    public String decodeString(String charset){
        if (data == null)return "";
        // trim drops characters up to space, NUL included, at both ends, so zero-padded
        // fixed-width fields decode without trailing NULs.
        return new String(data, Charset.forName(charset)).trim();
    }

    public BaseProtocolPacket() {
    }

    public BaseProtocolPacket(IHeader header) {
        this.header = header;
    }

    /**
     * 按十六进制解析数据为long，reversed为1时先将字节逆序
     */
    public long readLong(int reversed) {
        if (data == null || data.length < 1) {
            return 0L;
        }
        long result = 0L;
        try {
            switch (reversed){
                case 0:
                    String hexValue = ByteUtils.toHexString(data);
                    if (hexValue != null) {
                        result = Long.parseLong(hexValue, 16);
                    }
                    break;
                case 1:
                    if (data == null) {
                        return 0L;
                    }
                    byte[] reverse = ByteUtils.reverseBytes(data);
                    String reversedHex = ByteUtils.toHexString(reverse);
                    if (reversedHex != null) {
                        result = Long.parseLong(reversedHex, 16);
                    }
                    break;
            }
        } catch (Exception e) {
            SLog.e("parserValue to long failed.");
            result = 0L;
        }
        return result;
    }
}
