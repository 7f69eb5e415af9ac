/*
 * Supplies the socket library's pulse payload, where every parse call returns the bytes of one
 * fixed command-table entry.
 */
package com.cydaza.outsapp;

import com.cydaza.socket.data.CommandTable;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

class HeartbeatSendable implements IPulseSendable {
    final OdmApplication app;

    HeartbeatSendable(OdmApplication app) {
        this.app = app;
    }

    @Override
    public byte[] parse() {
        return CommandTable.ITEM_45_2_1.toBytes();
    }
}
