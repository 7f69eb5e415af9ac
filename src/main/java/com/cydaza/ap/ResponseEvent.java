/*
 * Mutable pair of a ResponseCode and a byte payload. The constructor and setData store the given
 * array reference, and getData returns that same array rather than a copy.
 */
package com.cydaza.ap;

public final class ResponseEvent {
    private ResponseCode code;
    private byte[] data;

    public ResponseEvent(ResponseCode code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    public ResponseCode getCode() {
        return code;
    }

    public void setCode(ResponseCode code) {
        this.code = code;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
