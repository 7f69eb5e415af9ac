/*
 * A reader protocol that reports a zero-length header and a fixed body length of 2048 bytes,
 * whatever the header and byte order.
 */
package app.socket.listener;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class PackageReaderProtocol implements IReaderProtocol {
    @Override
    public int getHeaderLength() {
        return 0;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        return 2048;
    }
}
