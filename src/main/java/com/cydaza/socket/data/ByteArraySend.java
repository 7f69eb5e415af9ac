package com.cydaza.socket.data;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * Sendable byte buffer whose contents can be swapped between sends; reads and writes share one
 * lock object.
 */
public class ByteArraySend implements ISendable {
    private Object obj;
    private byte[] date;

    @Override
    public byte[] parse() {
        synchronized (obj) {
            // An unset buffer sends as an empty array instead of null.
            if (date == null){
                return new byte[0];
            }
            return date;
        }
    }

    public ByteArraySend(byte[] date) {
        obj = new Object();
        this.date = date;
    }

    public ByteArraySend() {
        obj = new Object();
    }

    public ByteArraySend setDate(byte[] date) {
        synchronized (obj) {
            this.date = date;
            return this;
        }
    }
}
