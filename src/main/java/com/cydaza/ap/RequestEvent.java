package com.cydaza.ap;

import java.util.Arrays;

/**
 * Event posted with the raw bytes of an AP request; the array is kept by reference, not copied.
 */
public final class RequestEvent {
    private byte[] message;

    public RequestEvent(byte[] message) {
        this.message = message;
    }

    public byte[] getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Bytes print as signed decimals, so 0xFF shows as -1. A null array prints "null".
        return "RequestEvent{" + Arrays.toString(message) + "}";
    }
}
