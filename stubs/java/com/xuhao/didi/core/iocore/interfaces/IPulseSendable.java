/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.core.iocore.interfaces;

/** A heartbeat packet; its writes are reported through onPulseSend. */
public interface IPulseSendable extends ISendable {
}
