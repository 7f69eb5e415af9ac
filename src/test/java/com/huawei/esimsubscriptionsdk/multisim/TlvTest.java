package com.huawei.esimsubscriptionsdk.multisim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cydaza.ap.RequestEvent;
import com.huawei.esimsubscriptionsdk.device.datatypes.TlvException;
import com.huawei.esimsubscriptionsdk.parser.HexUtil;
import com.huawei.esimsubscriptionsdk.utils.SensitiveUtils;
import com.huawei.multisimservice.model.MultiSimDeviceInfo;
import com.huawei.multisimservice.model.SimInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TlvTest {
    private final List<byte[]> sent = new ArrayList<>();

    @Subscribe
    public void onRequest(RequestEvent event) {
        sent.add(event.getMessage());
    }

    private static byte[] hex(String text) {
        return HexUtil.hexToBytes(text.replace(" ", ""));
    }

    @Test
    public void commandsAreWrittenAsNestedTlvs() {
        DeviceConfigManager.getInstance();
        EventBus.getDefault().register(this);
        SimInfo profile = new SimInfo();
        profile.setImsi("46000");
        profile.setIccid("8986");
        profile.setActive(true);
        MultiSimCommandSender.sendEsimProfileRemoveReq("tk", List.of(profile));
        // Service 1d, command 08, then tag 00 with "tk"; list 81 of 0x12 bytes holds entry 82 of
        // 0x10 bytes: IMSI as 03, ICCID as 04, and 05 with 00 for an active profile.
        assertEquals("1d08" + "00027" + "46b" + "8112" + "8210" + "03053436303030" + "040438393836" + "050100",
                HexUtil.toHexString(sent.get(0)));

        char[] longCode = new char[200];
        Arrays.fill(longCode, 'A');
        MultiSimCommandSender.sendOpenEsimCommand("", new String(longCode), 1, "");
        byte[] open = sent.get(1);
        // A 200-byte value needs the 81 length form: 1d 01, tag 01, 81 c8, so the value fills
        // bytes 5 to 204.
        assertEquals("1d01" + "0181c8", HexUtil.toHexString(Arrays.copyOf(open, 5)));
        // The 1 follows as tag 02 with two bytes, and nothing comes after it.
        assertEquals("02020001", HexUtil.toHexString(Arrays.copyOfRange(open, 205, open.length)));
    }

    @Test
    public void repliesAreReadUpToThePadding() throws Exception {
        // Padded with zeros to 2048 bytes as the device's blocks are, so the parser must stop at
        // the padding. In tag 05, 00 means active.
        byte[] reply = Arrays.copyOf(hex("1d06 0103454944 811a 820b 03024931 04024331 050100 820b 03024932 04024332 050101"), 2048);
        MultiSimDeviceInfo info = TlvParser.parseSimInfo(reply);
        assertEquals("EID", info.getEid());
        assertEquals(2, info.getSimInfoList().size());
        assertEquals("I1", info.getSimInfoList().get(0).getImsi());
        assertTrue(info.getSimInfoList().get(0).isActive());
        assertEquals("C2", info.getSimInfoList().get(1).getIccid());
        assertFalse(info.getSimInfoList().get(1).isActive());
        assertTrue(TlvParser.parseSimInfo(Arrays.copyOf(hex("1d06 0103454944 8100"), 2048)).getSimInfoList().isEmpty());

        // The 7f value is read as a four-byte big-endian number.
        assertEquals(0x105, TlvParser.parseErrorCode(hex("1d01 7f04 00000105")));
        assertEquals(3, TlvParser.parseResult(hex("1d09 010103")));
        assertEquals(7, TlvParser.parseResult(hex("1d05 7f04 00000007")));
        assertEquals("138", TlvParser.parseMainSimInfo(hex("1d07 0103313338 020134")).getMsisdn());
        try {
            // Tag 01 claims 0x10 bytes where only 3 follow.
            TlvParser.parseSimInfo(hex("1d06 0110454944"));
            fail("a value past the end must be refused");
        } catch (TlvException expected) {
        }
    }

    @Test
    public void storedValuesCompareThroughTheSameDigest() {
        assertEquals(SensitiveUtils.hash("13800138000"), SensitiveUtils.encode("13800138000"));
        assertNotEquals(SensitiveUtils.hash("13800138000"), SensitiveUtils.encode("13800138001"));
        // 64 characters, whatever the input length.
        assertEquals(64, SensitiveUtils.hash("x").length());
        assertEquals(SensitiveUtils.encode(null), SensitiveUtils.hash(null));
        assertArrayEquals(new byte[]{(byte) 0x81, (byte) 0xc8}, hex(HexUtil.toHexLength(200)));
        assertEquals("820100", HexUtil.toHexLength(256));
    }
}
