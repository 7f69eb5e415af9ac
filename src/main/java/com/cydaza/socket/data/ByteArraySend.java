/*
 * Sendable wrapper around a byte array that can be swapped after construction. setData and parse
 * share one lock, so a send sees either the old array or the new one.
 */
package com.cydaza.socket.data;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class ByteArraySend implements ISendable {
    private Object lock;
    private byte[] data;

    @Override
    public byte[] parse() {
        synchronized (lock) {
            // A null array is sent as an empty one. Otherwise the stored array itself is returned,
            // not a copy.
            if (data == null){
                return new byte[0];
            }
            return data;
        }
    }

    public ByteArraySend(byte[] data) {
        lock = new Object();
        this.data = data;
    }

    public ByteArraySend() {
        lock = new Object();
    }

    public ByteArraySend setData(byte[] data) {
        synchronized (lock) {
            this.data = data;
            return this;
        }
    }
}
