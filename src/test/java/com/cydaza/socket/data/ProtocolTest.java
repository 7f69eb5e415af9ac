package com.cydaza.socket.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.net.util.ByteUtils;
import app.socket.client.FrameProtocol;
import app.socket.listener.PackageReaderProtocol;

import org.junit.Test;

import java.nio.ByteOrder;

public class ProtocolTest {

    private static byte[] hex(String text) {
        // Spaces only group the header and items for reading; they are removed before decoding.
        return ByteUtils.hexToBytes(text.replace(" ", ""));
    }

    @Test
    public void requestsEncodeWithHeaderLengthAndPayload() {
        // A request is two header bytes, a two-byte big-endian body length, then the body. For
        // example, 2d03 0002 0300 carries a two-byte body.
        assertEquals("2d0300020300", ByteUtils.toHexString(CommandTable.ITEM_45_3_3.toBytes()));
        assertEquals("2d0a00030b0101", ByteUtils.toHexString(CommandTable.ITEM_45_10_11.toBytes()));
        assertEquals("3d090003090101", ByteUtils.toHexString(CommandTable.ITEM_61_9_9.toBytes()));
        assertEquals("2d0100020100", ByteUtils.toHexString(CommandTable.ITEM_45_1_1.toBytes()));
        assertEquals("2d050002a000", ByteUtils.toHexString(CommandTable.ITEM_45_5_160.toBytes()));
        // a body is cut to 255 bytes, the most its length byte can tell
        IBody big = ProtocolBody.create((byte) 1).setData(new byte[300]);
        // The length counts the type and length bytes: 2 + 255 = 257.
        assertEquals(257, big.getLength());
        assertEquals((byte) 255, big.toBytes()[1]);
    }

    @Test
    public void repliesParseIntoItemsAndCombineFromHeaderAndBody() {
        // Header length 0x0012 = 18 covers three items of type, length and data: (2+5) + (2+4) +
        // (2+3).
        byte[] reply = hex("2d030012 3005 534e303031 2004 6f6b6179 b003 010203");
        IProtocol packet = Protocol.parseBytes(reply);
        assertTrue(packet.hasHeader(CommandTable.FAMILY_45_3));
        assertFalse(packet.hasHeader(CommandTable.FAMILY_45_2));
        assertEquals("SN001", packet.findBody(CommandTable.CMD_45_3_48).readString());
        // Item data is read big-endian: 01 02 03 gives 0x010203.
        assertEquals(0x010203, packet.findBody(ProtocolBody.create(CommandTable.FAMILY_45_3, (byte) 0xB0)).readLong());
        assertArrayEquals(reply, packet.toBytes());

        byte[] head = new byte[4];
        byte[] body = new byte[reply.length - 4];
        System.arraycopy(reply, 0, head, 0, 4);
        System.arraycopy(reply, 4, body, 0, body.length);
        // A header and body read separately rebuild the same bytes. A null body gives null, not a
        // header-only packet.
        assertArrayEquals(reply, Protocol.combine(head, body).toBytes());
        assertNull(Protocol.combine(head, null));

        // items of one type keep their order, and the first is found
        byte[] twice = hex("2d030006 300141 300142");
        assertArrayEquals(twice, Protocol.parseBytes(twice).toBytes());
        assertEquals("A", Protocol.parseBytes(twice).findBody(CommandTable.CMD_45_3_48).readString());
        // All 64 bits are kept, including the sign bit.
        assertEquals(0x8000000000000001L, ByteUtils.bytesToLong(hex("0100000000000080"), 1));

        // an item whose length runs past the end becomes an empty body
        IProtocol cut = Protocol.parseBytes(hex("2d060004b0050102"));
        assertEquals(0, cut.findBody(CommandTable.CMD_45_6_176).readLong());
        assertEquals("", cut.findBody(CommandTable.CMD_45_6_176).readString());
    }

    @Test
    public void fileChunksStayRawUnlessTheyAreOneAckItem() {
        // This body is kept as raw bytes, so no item is found and toBytes returns the input
        // unchanged.
        IProtocol chunk = Protocol.parseBytes(hex("3d010005 1005aabb cc"));
        assertNull(chunk.findBody(CommandTable.CMD_61_1_16));
        assertEquals("3d0100051005aabbcc", ByteUtils.toHexString(chunk.toBytes()));

        // A body that is exactly one type-0x10 item is parsed, and reads as 0.
        IProtocol ack = Protocol.parseBytes(hex("3d010003100100"));
        assertEquals(0, ack.findBody(CommandTable.CMD_61_1_16).readLong());
    }

    @Test
    public void readersTakeTheBodyLengthFromTheHeader() {
        FrameProtocol frames = new FrameProtocol();
        assertEquals(4, frames.getHeaderLength());
        assertEquals(0x0102, frames.getBodyLength(hex("2d030102"), ByteOrder.BIG_ENDIAN));
        // The length is unsigned: ffff gives 65535, not -1.
        assertEquals(0xFFFF, frames.getBodyLength(hex("2d03ffff"), ByteOrder.BIG_ENDIAN));
        // A header shorter than 4 bytes gives length 0 instead of throwing.
        assertEquals(0, frames.getBodyLength(hex("2d03"), ByteOrder.BIG_ENDIAN));
        PackageReaderProtocol blocks = new PackageReaderProtocol();
        assertEquals(0, blocks.getHeaderLength());
        // No header; every read takes a fixed 2048-byte block.
        assertEquals(2048, blocks.getBodyLength(new byte[0], ByteOrder.BIG_ENDIAN));
    }

    @Test
    public void onlyESimPacketsAreRecognised() {
        // The 1d-prefixed packet passes, while a 2d request and null are rejected without
        // throwing.
        assertTrue(CommandTable.isValidItem(Protocol.parseBytes(hex("1d060003600100"))));
        assertFalse(CommandTable.isValidItem(CommandTable.ITEM_45_3_3));
        assertFalse(CommandTable.isValidItem(null));
    }
}
