package com.cydaza.socket.data;

/**
 * Anything that can be serialized into the wire byte order.
 */
public interface ByteSource {
    /**
     * 子类需要实现此方法，将自己数据按顺序放到一个数组中
     *
     * @return 数据表示
     */
    byte[] toBytes();
}
