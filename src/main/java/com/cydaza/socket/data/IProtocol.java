package com.cydaza.socket.data;

/**
 * A header plus an ordered list of bodies.
 */
public interface IProtocol {
    /**
     * 将字节数组的数据填入协议中
     * @param data   字节数组
     */
    IProtocol parse(byte[] data);

    /**
     * 获取协议的类型
     */
    byte getType();

    /**
     * 查找所需类型具体{@link IBody}，协议中没有找到，将返回null，
     * 当协议中有多个同类型body时，返回找到的第一个
     *
     * @param body 查找类型原型
     * @return 查找的具体body
     */
    IBody findBody(IBody body);

    /**
     * Compares by header equality, which for ProtocolHeader means type and flag only.
     */
    boolean hasHeader(IHeader header);

    /**
     * 获取协议的完整字节数据（头与body）
     */
    byte[] toBytes();
}
