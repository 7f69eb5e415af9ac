/*
 * Replacement for the OkSocket library (not served by any registry): the members this app calls.
 */
package com.xuhao.didi.core.iocore.interfaces;

/** Something that can be written to a socket: parse() gives its bytes. */
public interface ISendable {
    byte[] parse();
}
