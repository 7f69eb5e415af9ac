/*
 * Tells the socket reader how to split the incoming stream into frames. Each frame has a fixed
 * four-byte header, and ByteUtils turns the header bytes at index 2 and 3 into the body length.
 */
package app.socket.client;

import app.net.util.ByteUtils;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.core.utils.SLog;

import java.nio.ByteOrder;

public class FrameProtocol implements IReaderProtocol {
    @Override
    public int getHeaderLength() {
        return 4;
    }

    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        // A missing or short header gives a zero body length instead of throwing.
        if (header == null || header.length < getHeaderLength()) {
            SLog.e("getBodyLength failed.");
            return 0;
        }
        int value = (int) ByteUtils.bytePairToLong(header[2], header[3], 0);
        SLog.i("getBodyLength: " + value);
        return value;
    }
}
