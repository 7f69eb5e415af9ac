/*
 * Status values carried by ResponseEvent and handed to IResponseCallback.
 */
package com.cydaza.ap;

/**
 * 响应状态码，随回调返回
 */
public enum ResponseCode {
    ERROR_NO_DATA,
    ERROR_DATA_FORM_ERROR,
    ERROR_NO_APP,
    ERROR_NO_SOCKET,
    SUCCESS,
    SOCKET_CONNECTED
}
