/*
 * Receiver of a ResponseCode paired with either a byte payload or a text message.
 */
package com.cydaza.ap;

/**
 * 参数回调
 */
public interface IResponseCallback {

    void response(ResponseCode code, byte[] data);

    void response(ResponseCode code, String msg);
}
