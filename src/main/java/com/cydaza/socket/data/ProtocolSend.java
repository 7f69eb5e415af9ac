/*
 * Adapts an IProtocol to the sending interface. parse serializes the protocol with toBytes on each
 * call, and a null protocol sends an empty array.
 */
package com.cydaza.socket.data;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

public final class ProtocolSend implements ISendable {
    private IProtocol protocol;

    public ProtocolSend(IProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public byte[] parse() {
        if (protocol == null) {
            return new byte[0];
        }
        return protocol.toBytes();
    }
}
