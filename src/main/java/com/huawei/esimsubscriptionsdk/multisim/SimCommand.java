package com.huawei.esimsubscriptionsdk.multisim;

/**
 * One command to the device: [service id][command id] followed by its TLV data.
 */
public class SimCommand {
    private int serviceId;
    private int commandId;
    private int dataLength;
    private byte[] data = new byte[0];
    private boolean needResponse;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    /**
     * Packet size follows dataLength, not data.length: extra bytes are dropped, and too few make
     * arraycopy throw. Example: service 1, command 2, data 03 01 05 with length 3 gives 01 02 03
     * 01 05.
     */
    public byte[] getPacket() {
        byte[] packet = new byte[2 + dataLength];
        // Only the low 8 bits of each id are kept: 0x1A3 becomes A3.
        packet[0] = (byte) serviceId;
        packet[1] = (byte) commandId;
        System.arraycopy(data, 0, packet, 2, dataLength);
        return packet;
    }
}
