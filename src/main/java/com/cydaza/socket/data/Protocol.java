/*
 * A frame is one header followed by an ordered list of bodies. To build one, create copies the
 * header and addBody appends bodies, rewriting the header's length field after each add; toBytes
 * then writes the header bytes and each body's bytes in insertion order. To read one, parseBytes
 * or combine parse the header, then parse splits the rest into bodies, each laid out as a type
 * byte, a length byte and that many data bytes.
 */
package com.cydaza.socket.data;

import com.xuhao.didi.core.utils.SLog;

import app.net.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 这里封装了协议的头，协议的body<br/>
 * 用于socket通信协议的数据封装，用来规定
 * 数据的起始位置，结束位置，里面的数据表示等
 * <br/><br/>
 * 协议的作用就是将要传输的数据结构化，实现逻辑
 * 过程的自动化
 * <br/>
 */
public final class Protocol implements IProtocol {
    /**
     * A null header makes addBody drop bodies and makes toBytes return null.
     */
    private IHeader header;
    private List<IBody> bodies = new ArrayList<>(0);

    public Protocol(IHeader header) {
        this.header = header;
    }

    /**
     * Sum of each body's getLength, including ProtocolBody's 2 prefix bytes. It excludes the
     * header and is the value written into the header's length field.
     */
    public long getLength() {
        long bodyLength = 0;
        for (int i = 0; i < bodies.size(); i++) {
            bodyLength += bodies.get(i).getLength();
        }
        return bodyLength;
    }

    @Override
    public IProtocol parse(byte[] data) {
        if (data == null || data.length == 0) return this;
        // Under the FAMILY_61_1 header, a payload that is not exactly one well-formed CMD_61_1_16
        // entry is stored whole in a FileBody instead of being split.
        if (CommandTable.FAMILY_61_1.equals(header) && !isValid(data)) {
            IBody body = new FileBody();
            body.setData(data);
            this.addBody(body);
            return this;
        }
        int index = 0;
        do {
            byte type = data[index];
            // With one or two bytes left there is no room for a length plus data, so the remaining
            // type becomes an empty body and parsing stops.
            if (index == data.length - 1 || index == data.length - 2) {
                ProtocolBody body = new ProtocolBody(type);
                body.setData(null);
                this.addBody(body);
                return this;
            }
            // The length byte is read unsigned, so 0xFF means 255 data bytes rather than -1.
            int size = data[index + 1] & 0xFF;

            SLog.i("size =======> " + size);
            // ~ 如果长度值超出当前的数据，添加空body并返回
            if ((index + 2) + size > data.length) {
                ProtocolBody body = new ProtocolBody(type);
                body.setData(null);
                this.addBody(body);
                return this;
            }
            byte[] bytes = new byte[size];
            System.arraycopy(data, index + 2, bytes, 0, bytes.length);
            ProtocolBody body = new ProtocolBody(type);
            body.setData(bytes);
            this.addBody(body);
            // Skips the type byte, the length byte and the data. For example, 01 02 AA BB 03 01 CC
            // gives body 01 holding AA BB, index moves to 4, then body 03 holding CC, and index 7
            // ends the loop.
            index = index + 1 + size + 1;
        } while (index < data.length);
        return this;
    }

    /**
     * True only when the first byte is the CMD_61_1_16 type and the second byte, read as a length,
     * equals the number of bytes after it. A length of 3 therefore needs a 5-byte array.
     */
    private boolean isValid(byte[] bytes) {
        if (bytes.length < 2) {
            return false;
        }
        if (bytes[0] != CommandTable.CMD_61_1_16.getType()) {
            return false;
        }
        int size = (int) ByteUtils.bytesToLong(new byte[]{bytes[1]}, 0);
        return (bytes.length - 2) == size;
    }

    @Override
    public byte getType() {
        return header == null ? 0 : header.getType();
    }

    /**
     * 添加一个body到{@link IProtocol}中，使body与所属{@link IHeader}关联
     *
     * @param body 要添加的{@link IBody}
     * @return {@link IProtocol} 当前{@link IProtocol}
     */
    public IProtocol addBody(IBody body) {
        if (header == null) {
            return this;
        }
        body.setHeader(header);
        // An equal body is added after the earlier ones rather than replacing them, so duplicates
        // keep their order. Every add recomputes the header's length field.
        if (bodies.contains(body)) {
            bodies.add(body);
            header.setLength((int) getLength());
            return this;
        }
        bodies.add(body);
        header.setLength((int) getLength());
        return this;
    }

    /**
     * 查找所需类型具体{@link IBody}，协议中没有找到，将返回null，
     * 当协议中有多个同类型body时，返回找到的第一个
     *
     * @param body 查找类型原型
     * @return 查找的具体body
     */
    @Override
    public IBody findBody(IBody body) {
        // Matches with equals, so for ProtocolBody a prototype with the same type and an equal
        // header (same type and flag) finds the first stored body of that type.
        if (body == null) {
            return null;
        }
        for (int i = 0; i < bodies.size(); i++) {
            IBody b = bodies.get(i);
            if (body.equals(b)) {
                return b;
            }
        }
        return null;
    }

    /**
     * 获取当前协议（{@link IHeader}与bodies）的字节数据，无header时返回null
     *
     * @return 字节数组
     */
    @Override
    public byte[] toBytes() {
        if (header == null) {
            return null;
        }
        // Header length is 2 until setLength or parse gives it length bytes, then 4. The body
        // section starts right after it.
        int headLen = header.getHeaderLength();
        byte[] result = new byte[(int) getLength() + headLen];
        byte[] head = this.header.toBytes();
        byte[] body = encodeBody();
        System.arraycopy(head, 0, result, 0, head.length);
        System.arraycopy(body, 0, result, headLen, body.length);
        return result;
    }

    @Override
    public boolean hasHeader(IHeader header) {
        if (header == null) {
            return false;
        }
        return Objects.equals(header, this.header);
    }

    /**
     * 将当前协议中bodies的数据放入字节数组中，
     * 无数据，将什么都不添加
     *
     * @return 字节数组
     */
    protected byte[] encodeBody() {
        if (header == null) {
            return null;
        }
        long length = getLength();
        byte[] result = new byte[(int) length];
        int index = 0;
        for (int i = 0; i < bodies.size(); i++) {
            IBody body = bodies.get(i);
            byte[] bodyBytes = body.toBytes();
            int bodyLength = body.getLength();
            // Copies bodyLength bytes, so each body's getLength must not exceed the length of its
            // toBytes.
            if (bodyLength > 0 || bodyBytes != null) {
                System.arraycopy(bodyBytes, 0, result, index, bodyLength);
                index += bodyLength;
            }
        }
        return result;
    }

    public static IProtocol create(IHeader header, IBody body) {
        // The copy keeps only type and flag, so the length written by addBody goes into the new
        // header and the caller's header stays unchanged.
        IHeader head = new ProtocolHeader(header);
        Protocol protocol = new Protocol(head);
        protocol.addBody(body);
        return protocol;
    }

    public static IProtocol parseBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        IHeader head = new ProtocolHeader();
        head.parse(bytes);
        IProtocol protocol = new Protocol(head);
        // If the input was under 4 bytes, the header keeps no length field and its length stays 2.
        // Input no longer than the header yields a protocol with no bodies.
        int len = head.getHeaderLength();
        if (bytes.length <= len) {
            return protocol;
        }
        byte[] bodyBytes = new byte[bytes.length - len];
        System.arraycopy(bytes, len, bodyBytes, 0, bodyBytes.length);
        protocol.parse(bodyBytes);
        return protocol;
    }

    /**
     * Joins separately received header and body bytes and parses them as one frame. Either part
     * being null gives null.
     */
    public static IProtocol combine(byte[] head, byte[] body) {
        if (head == null || body == null) {
            return null;
        }
        byte[] bytes = new byte[head.length + body.length];
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(body, 0, bytes, head.length, body.length);
        return Protocol.parseBytes(bytes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Protocol.class != o.getClass()) {
            return false;
        }
        Protocol that = (Protocol) o;
        return Objects.equals(header, that.header);
    }

    @Override
    public int hashCode() {
        return Objects.hash(header);
    }

    @Override
    public String toString() {
        return "Protocol{" + ByteUtils.toHexString(toBytes()) + "}";
    }
}
