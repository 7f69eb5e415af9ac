/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.core.pojo;

/** One frame as read from a socket: the header bytes and the body bytes, never null. */
public class OriginalData {
    private byte[] headBytes = new byte[0];
    private byte[] bodyBytes = new byte[0];

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public void setHeadBytes(byte[] headBytes) {
        this.headBytes = headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }
}
