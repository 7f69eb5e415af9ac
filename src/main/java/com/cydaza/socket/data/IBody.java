package com.cydaza.socket.data;

/**
 * A typed payload section within a protocol packet.
 */
public interface IBody extends ByteSource {
    /**
     * 设置当前body的所属header
     *
     * @param header body所属头
     * @return 当前body
     */
    IBody setHeader(IHeader header);

    /**
     * 设置body的字节数据
     *
     * @param data 字节数据
     * @return 当前body
     */
    IBody setData(byte[] data);

    /**
     * 获取当前body的有效长度
     *
     * @return body有效字节长度
     */
    int getLength();

    /**
     * body中数据转long
     *
     * @return long型的当前body中数据表示
     */
    long readLong();

    /**
     * 将当前body中数据转字符串
     *
     * @return 字符串表示
     */
    String readString();

    /**
     * 获取当前body的类型
     *
     * @return body类型
     */
    byte getType();
}
