package com.cydaza.socket.data;

/**
 * Fixed-size protocol header that records the total body length.
 */
public interface IHeader extends ByteSource{
    /**
     * 将字节数组的数据填入协议头
     *
     * @param data 字节数组
     * @return 协议头
     */
    IHeader parse(byte[] data);

    /**
     * 设置当前{@link IHeader}的数据长度值，
     * 用于设置头与body聚合成一个{@link IProtocol}时，
     * 头中需要记录长度数据，
     *
     * @param len 当前协议的数据长度，
     *            不携带头长度
     * @return IHeader 当前{@link IHeader}
     */
    IHeader setLength(int len);

    /**
     * 获取协议头的类型
     */
    byte getType();

    /**
     * 获取协议头的长度
     */
    int getHeaderLength();
}
